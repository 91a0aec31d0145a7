// Stand-in for the Tag Manager nano protobuf runtime (com.google.tagmanager.protobuf.nano), which
// no registry serves: it reads and writes the protobuf wire format. Tag arithmetic and the handling of unknown fields.
package com.google.tagmanager.protobuf.nano;

import java.io.IOException;
import java.util.List;

public final class WireFormatNano {

	static final int WIRETYPE_VARINT = 0;
	static final int WIRETYPE_FIXED64 = 1;
	static final int WIRETYPE_LENGTH_DELIMITED = 2;
	static final int WIRETYPE_START_GROUP = 3;
	static final int WIRETYPE_END_GROUP = 4;
	static final int WIRETYPE_FIXED32 = 5;

	public static final int[] EMPTY_INT_ARRAY = {};
	public static final String[] EMPTY_STRING_ARRAY = {};

	private WireFormatNano() {
	}

	static int getTagWireType(int tag) {
		return tag & 7;
	}

	static int getTagFieldNumber(int tag) {
		return tag >>> 3;
	}

	static int makeTag(int fieldNumber, int wireType) {
		return (fieldNumber << 3) | wireType;
	}

	/**
	 * Keeps the field whose tag was just read. Returns false for an end-group tag, which ends the
	 * message being read.
	 */
	public static boolean storeUnknownField(List<UnknownFieldData> data,
			CodedInputByteBufferNano input, int tag) throws IOException {
		int start = input.getPosition();
		if (!input.skipField(tag)) {
			return false;
		}
		int end = input.getPosition();
		data.add(new UnknownFieldData(tag, input.getData(start, end - start)));
		return true;
	}

	public static int computeWireSize(List<UnknownFieldData> data) {
		if (data == null) {
			return 0;
		}
		int size = 0;
		for (UnknownFieldData field : data) {
			size += CodedOutputByteBufferNano.computeRawVarint32Size(field.tag) + field.bytes.length;
		}
		return size;
	}

	public static void writeUnknownFields(List<UnknownFieldData> data,
			CodedOutputByteBufferNano output) throws IOException {
		if (data == null) {
			return;
		}
		for (UnknownFieldData field : data) {
			output.writeRawVarint32(field.tag);
			output.writeRawBytes(field.bytes);
		}
	}

	/**
	 * Counts the fields with this tag that follow one after another from the current one, which has
	 * had its tag read; the input is left where it was.
	 */
	public static int getRepeatedFieldArrayLength(CodedInputByteBufferNano input, int tag)
			throws IOException {
		int arrayLength = 1;
		int startPos = input.getPosition();
		input.skipField(tag);
		while (input.getBytesUntilLimit() > 0) {
			int thisTag = input.readTag();
			if (thisTag != tag) {
				break;
			}
			input.skipField(tag);
			arrayLength++;
		}
		input.rewindToPosition(startPos);
		return arrayLength;
	}
}
