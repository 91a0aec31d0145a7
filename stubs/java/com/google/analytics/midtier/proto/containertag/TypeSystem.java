// Stand-in for the Tag Manager library's TypeSystem protos, which no registry serves: Value, a
// message with a type (field 1) and a string (field 2) that keeps any other field it reads.
package com.google.analytics.midtier.proto.containertag;

import com.google.tagmanager.protobuf.nano.CodedInputByteBufferNano;
import com.google.tagmanager.protobuf.nano.CodedOutputByteBufferNano;
import com.google.tagmanager.protobuf.nano.ExtendableMessageNano;
import com.google.tagmanager.protobuf.nano.MessageNano;
import com.google.tagmanager.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.ArrayList;

public interface TypeSystem {

	/**
	 * Only type and string are parsed here; the library's Value has further fields (list, map,
	 * macro and others), which this stub keeps as unknown field data when it reads them.
	 */
	final class Value extends ExtendableMessageNano {

		public static final Value[] EMPTY_ARRAY = new Value[0];

		public int type = 0;
		public String string = "";

		@Override
		public final int getSerializedSize() {
			int size = 0;
			if (type != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(1, type);
			}
			if (!string.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(2, string);
			}
			size += WireFormatNano.computeWireSize(unknownFieldData);
			cachedSize = size;
			return size;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (type != 0) {
				output.writeInt32(1, type);
			}
			if (!string.equals("")) {
				output.writeString(2, string);
			}
			WireFormatNano.writeUnknownFields(unknownFieldData, output);
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 8:
					type = input.readInt32();
					break;
				case 18:
					string = input.readString();
					break;
				default:
					if (unknownFieldData == null) {
						unknownFieldData = new ArrayList<>();
					}
					if (!WireFormatNano.storeUnknownField(unknownFieldData, input, tag)) {
						return this;
					}
				}
			}
		}

		@Override
		public final boolean equals(Object o) {
			if (!(o instanceof Value)) {
				return false;
			}
			Value other = (Value) o;
			return type == other.type && string.equals(other.string)
					&& (unknownFieldData == null ? other.unknownFieldData == null
							: unknownFieldData.equals(other.unknownFieldData));
		}

		@Override
		public final int hashCode() {
			int result = 31 * (527 + type) + string.hashCode();
			return 31 * result + (unknownFieldData == null ? 0 : unknownFieldData.hashCode());
		}
	}
}
