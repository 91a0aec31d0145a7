// Stand-in for the Tag Manager nano protobuf runtime (com.google.tagmanager.protobuf.nano), which
// no registry serves: it reads and writes the protobuf wire format. Writes a message into a byte array.
package com.google.tagmanager.protobuf.nano;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class CodedOutputByteBufferNano {

	private final byte[] buffer;
	private final int limit;
	private int position;

	private CodedOutputByteBufferNano(byte[] buffer, int offset, int length) {
		this.buffer = buffer;
		this.position = offset;
		this.limit = offset + length;
	}

	public static CodedOutputByteBufferNano newInstance(byte[] flatArray) {
		return newInstance(flatArray, 0, flatArray.length);
	}

	public static CodedOutputByteBufferNano newInstance(byte[] flatArray, int offset, int length) {
		return new CodedOutputByteBufferNano(flatArray, offset, length);
	}

	private static byte[] utf8(String value) {
		try {
			return value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private void writeTag(int fieldNumber, int wireType) throws IOException {
		writeRawVarint32(WireFormatNano.makeTag(fieldNumber, wireType));
	}

	public void writeBool(int fieldNumber, boolean value) throws IOException {
		writeTag(fieldNumber, WireFormatNano.WIRETYPE_VARINT);
		writeRawVarint64(value ? 1 : 0);
	}

	public void writeFloat(int fieldNumber, float value) throws IOException {
		writeTag(fieldNumber, WireFormatNano.WIRETYPE_FIXED32);
		int bits = Float.floatToIntBits(value);
		writeRawByte(bits);
		writeRawByte(bits >> 8);
		writeRawByte(bits >> 16);
		writeRawByte(bits >> 24);
	}

	public void writeInt32(int fieldNumber, int value) throws IOException {
		writeTag(fieldNumber, WireFormatNano.WIRETYPE_VARINT);
		writeRawVarint64(value);
	}

	public void writeInt64(int fieldNumber, long value) throws IOException {
		writeTag(fieldNumber, WireFormatNano.WIRETYPE_VARINT);
		writeRawVarint64(value);
	}

	public void writeString(int fieldNumber, String value) throws IOException {
		writeTag(fieldNumber, WireFormatNano.WIRETYPE_LENGTH_DELIMITED);
		byte[] bytes = utf8(value);
		writeRawVarint32(bytes.length);
		writeRawBytes(bytes);
	}

	public void writeMessage(int fieldNumber, MessageNano value) throws IOException {
		writeTag(fieldNumber, WireFormatNano.WIRETYPE_LENGTH_DELIMITED);
		writeRawVarint32(value.getCachedSize());
		value.writeTo(this);
	}

	public static int computeBoolSize(int fieldNumber, boolean value) {
		return computeTagSize(fieldNumber) + 1;
	}

	public static int computeFloatSize(int fieldNumber, float value) {
		return computeTagSize(fieldNumber) + 4;
	}

	public static int computeInt32Size(int fieldNumber, int value) {
		return computeTagSize(fieldNumber) + computeInt32SizeNoTag(value);
	}

	public static int computeInt64Size(int fieldNumber, long value) {
		return computeTagSize(fieldNumber) + computeRawVarint64Size(value);
	}

	public static int computeStringSize(int fieldNumber, String value) {
		return computeTagSize(fieldNumber) + computeStringSizeNoTag(value);
	}

	public static int computeMessageSize(int fieldNumber, MessageNano value) {
		int size = value.getSerializedSize();
		return computeTagSize(fieldNumber) + computeRawVarint32Size(size) + size;
	}

	/** Negative values take ten bytes, as they are sign-extended to 64 bits. */
	public static int computeInt32SizeNoTag(int value) {
		return value >= 0 ? computeRawVarint32Size(value) : 10;
	}

	public static int computeStringSizeNoTag(String value) {
		int length = utf8(value).length;
		return computeRawVarint32Size(length) + length;
	}

	private static int computeTagSize(int fieldNumber) {
		return computeRawVarint32Size(WireFormatNano.makeTag(fieldNumber, 0));
	}

	static int computeRawVarint32Size(int value) {
		return computeRawVarint64Size(value & 0xffffffffL);
	}

	static int computeRawVarint64Size(long value) {
		int size = 1;
		while ((value & ~0x7FL) != 0) {
			value >>>= 7;
			size++;
		}
		return size;
	}

	private void writeRawByte(int value) throws IOException {
		if (position == limit) {
			// Running out of space throws a plain IOException in this stub, unlike the nano
			// protobuf runtime, which throws its own OutOfSpaceException, a subclass of
			// IOException that also reports the position and limit.
			throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
		}
		buffer[position++] = (byte) value;
	}

	void writeRawBytes(byte[] value) throws IOException {
		if (limit - position < value.length) {
			throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
		}
		System.arraycopy(value, 0, buffer, position, value.length);
		position += value.length;
	}

	void writeRawVarint32(int value) throws IOException {
		writeRawVarint64(value & 0xffffffffL);
	}

	private void writeRawVarint64(long value) throws IOException {
		while ((value & ~0x7FL) != 0) {
			writeRawByte((int) ((value & 0x7F) | 0x80));
			value >>>= 7;
		}
		writeRawByte((int) value);
	}

	void checkNoSpaceLeft() {
		if (position != limit) {
			throw new IllegalStateException("Did not write as much data as expected.");
		}
	}
}
