// Stand-in for the Tag Manager nano protobuf runtime (com.google.tagmanager.protobuf.nano), which
// no registry serves: it reads and writes the protobuf wire format. The base of every message.
package com.google.tagmanager.protobuf.nano;

import java.io.IOException;

public abstract class MessageNano {

	protected int cachedSize = -1;

	/** The size computed by the last getSerializedSize(), computed now if there is none. */
	public int getCachedSize() {
		if (cachedSize < 0) {
			getSerializedSize();
		}
		return cachedSize;
	}

	public int getSerializedSize() {
		cachedSize = 0;
		return 0;
	}

	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
	}

	public abstract MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException;

	public static byte[] toByteArray(MessageNano message) {
		byte[] result = new byte[message.getSerializedSize()];
		CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(result);
		try {
			message.writeTo(output);
		} catch (IOException e) {
			throw new RuntimeException("Serializing to a byte array threw an IOException", e);
		}
		output.checkNoSpaceLeft();
		return result;
	}

	public static <T extends MessageNano> T mergeFrom(T message, byte[] data)
			throws InvalidProtocolBufferNanoException {
		return mergeFrom(message, data, 0, data.length);
	}

	public static <T extends MessageNano> T mergeFrom(T message, byte[] data, int offset, int length)
			throws InvalidProtocolBufferNanoException {
		try {
			CodedInputByteBufferNano input = CodedInputByteBufferNano.newInstance(data, offset, length);
			message.mergeFrom(input);
			input.checkLastTagWas(0);
			return message;
		} catch (InvalidProtocolBufferNanoException e) {
			throw e;
		} catch (IOException e) {
			throw new RuntimeException("Reading from a byte array threw an IOException", e);
		}
	}
}
