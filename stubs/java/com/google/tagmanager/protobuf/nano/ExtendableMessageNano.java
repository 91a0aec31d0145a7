// Stand-in for the Tag Manager nano protobuf runtime (com.google.tagmanager.protobuf.nano), which
// no registry serves: it reads and writes the protobuf wire format. A message that keeps the fields it does not know, extensions among them, and reads and
// writes extensions from and to those fields.
package com.google.tagmanager.protobuf.nano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ExtendableMessageNano extends MessageNano {

	public List<UnknownFieldData> unknownFieldData;

	/** The extension's value: the last field with its number, or null when there is none. */
	public <T> T getExtension(Extension<T> extension) {
		if (unknownFieldData == null) {
			return null;
		}
		UnknownFieldData found = null;
		for (UnknownFieldData field : unknownFieldData) {
			if (WireFormatNano.getTagFieldNumber(field.tag) == extension.fieldNumber) {
				found = field;
			}
		}
		if (found == null) {
			return null;
		}
		try {
			CodedInputByteBufferNano input = CodedInputByteBufferNano.newInstance(found.bytes);
			T value = extension.newMessage();
			input.readMessage((MessageNano) value);
			return value;
		} catch (IOException e) {
			throw new IllegalArgumentException("Error reading extension field", e);
		}
	}

	/** Replaces the extension's fields with the value (none when it is null). */
	public <T> void setExtension(Extension<T> extension, T value) {
		if (unknownFieldData == null) {
			unknownFieldData = new ArrayList<UnknownFieldData>();
		}
		for (Iterator<UnknownFieldData> it = unknownFieldData.iterator(); it.hasNext();) {
			if (WireFormatNano.getTagFieldNumber(it.next().tag) == extension.fieldNumber) {
				it.remove();
			}
		}
		if (value == null) {
			return;
		}
		MessageNano message = (MessageNano) value;
		int size = message.getSerializedSize();
		byte[] bytes = new byte[CodedOutputByteBufferNano.computeRawVarint32Size(size) + size];
		CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(bytes);
		try {
			output.writeRawVarint32(size);
			message.writeTo(output);
		} catch (IOException e) {
			throw new IllegalArgumentException("Error writing extension field", e);
		}
		unknownFieldData.add(new UnknownFieldData(WireFormatNano.makeTag(extension.fieldNumber,
				WireFormatNano.WIRETYPE_LENGTH_DELIMITED), bytes));
	}
}
