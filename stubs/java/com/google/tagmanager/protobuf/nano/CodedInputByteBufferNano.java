// Stand-in for the Tag Manager nano protobuf runtime (com.google.tagmanager.protobuf.nano), which
// no registry serves: it reads and writes the protobuf wire format. Reads a message from a byte array.
package com.google.tagmanager.protobuf.nano;

import java.io.IOException;

/**
 * Reads the protobuf wire format from a slice of a byte array, and every read stops at the nearer
 * of the slice end and the current limit. readMessage sets that limit to the nested message's
 * declared length, so its mergeFrom reads tag 0 where the message ends. It also keeps nesting
 * below 64 levels and then restores the outer limit. skipField passes over a field by its wire
 * type, skipping a group up to the end-group tag that matches. Truncated or malformed input throws
 * InvalidProtocolBufferNanoException.
 */
public final class CodedInputByteBufferNano {

	private static final int RECURSION_LIMIT = 64;

	private final byte[] buffer;
	private final int bufferStart;
	private int bufferSize;
	private int pos;
	private int lastTag;
	private int currentLimit = Integer.MAX_VALUE;
	private int recursionDepth;

	private CodedInputByteBufferNano(byte[] buffer, int offset, int length) {
		this.buffer = buffer;
		this.bufferStart = offset;
		this.bufferSize = offset + length;
		this.pos = offset;
	}

	public static CodedInputByteBufferNano newInstance(byte[] buf) {
		return newInstance(buf, 0, buf.length);
	}

	public static CodedInputByteBufferNano newInstance(byte[] buf, int offset, int length) {
		return new CodedInputByteBufferNano(buf, offset, length);
	}

	/** Reads a field tag, or 0 at the end of the input (or of the current message). */
	public int readTag() throws IOException {
		if (pos == Math.min(bufferSize, currentLimit)) {
			lastTag = 0;
			return 0;
		}
		lastTag = readRawVarint32();
		if (lastTag == 0) {
			throw new InvalidProtocolBufferNanoException("Protocol message contained an invalid tag (zero).");
		}
		return lastTag;
	}

	public void checkLastTagWas(int value) throws InvalidProtocolBufferNanoException {
		if (lastTag != value) {
			throw new InvalidProtocolBufferNanoException("Protocol message end-group tag did not match expected tag.");
		}
	}

	/** Skips the field whose tag was just read; returns false for an end-group tag. */
	public boolean skipField(int tag) throws IOException {
		switch (WireFormatNano.getTagWireType(tag)) {
		case WireFormatNano.WIRETYPE_VARINT:
			readRawVarint64();
			return true;
		case WireFormatNano.WIRETYPE_FIXED64:
			skipRawBytes(8);
			return true;
		case WireFormatNano.WIRETYPE_LENGTH_DELIMITED:
			skipRawBytes(readRawVarint32());
			return true;
		case WireFormatNano.WIRETYPE_START_GROUP:
			skipMessage();
			checkLastTagWas(WireFormatNano.makeTag(WireFormatNano.getTagFieldNumber(tag),
					WireFormatNano.WIRETYPE_END_GROUP));
			return true;
		case WireFormatNano.WIRETYPE_END_GROUP:
			return false;
		case WireFormatNano.WIRETYPE_FIXED32:
			skipRawBytes(4);
			return true;
		default:
			throw new InvalidProtocolBufferNanoException("Protocol message tag had invalid wire type.");
		}
	}

	private void skipMessage() throws IOException {
		while (true) {
			int tag = readTag();
			if (tag == 0 || !skipField(tag)) {
				return;
			}
		}
	}

	public boolean readBool() throws IOException {
		return readRawVarint32() != 0;
	}

	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readRawLittleEndian32());
	}

	public int readInt32() throws IOException {
		return readRawVarint32();
	}

	public long readInt64() throws IOException {
		return readRawVarint64();
	}

	public String readString() throws IOException {
		int size = readRawVarint32();
		if (size < 0 || size > Math.min(bufferSize, currentLimit) - pos) {
			throw new InvalidProtocolBufferNanoException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
		}
		String result = new String(buffer, pos, size, "UTF-8");
		pos += size;
		return result;
	}

	public void readMessage(MessageNano message) throws IOException {
		int length = readRawVarint32();
		if (recursionDepth >= RECURSION_LIMIT) {
			throw new InvalidProtocolBufferNanoException("Protocol message had too many levels of nesting.");
		}
		int oldLimit = pushLimit(length);
		recursionDepth++;
		message.mergeFrom(this);
		checkLastTagWas(0);
		recursionDepth--;
		popLimit(oldLimit);
	}

	public int readRawVarint32() throws IOException {
		return (int) readRawVarint64();
	}

	public long readRawVarint64() throws IOException {
		int shift = 0;
		long result = 0;
		while (shift < 64) {
			byte b = readRawByte();
			result |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return result;
			}
			shift += 7;
		}
		throw new InvalidProtocolBufferNanoException("CodedInputStream encountered a malformed varint.");
	}

	private int readRawLittleEndian32() throws IOException {
		return (readRawByte() & 0xff) | ((readRawByte() & 0xff) << 8) | ((readRawByte() & 0xff) << 16)
				| ((readRawByte() & 0xff) << 24);
	}

	private byte readRawByte() throws IOException {
		if (pos == Math.min(bufferSize, currentLimit)) {
			throw new InvalidProtocolBufferNanoException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
		}
		return buffer[pos++];
	}

	private void skipRawBytes(int size) throws IOException {
		if (size < 0 || pos + size > Math.min(bufferSize, currentLimit)) {
			throw new InvalidProtocolBufferNanoException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
		}
		pos += size;
	}

	private int pushLimit(int byteLimit) throws InvalidProtocolBufferNanoException {
		if (byteLimit < 0) {
			throw new InvalidProtocolBufferNanoException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
		}
		int newLimit = pos + byteLimit;
		int oldLimit = currentLimit;
		if (newLimit > oldLimit || newLimit > bufferSize) {
			throw new InvalidProtocolBufferNanoException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
		}
		currentLimit = newLimit;
		return oldLimit;
	}

	private void popLimit(int oldLimit) {
		currentLimit = oldLimit;
	}

	int getBytesUntilLimit() {
		return Math.min(bufferSize, currentLimit) - pos;
	}

	int getPosition() {
		return pos;
	}

	void rewindToPosition(int position) {
		pos = position;
	}

	byte[] getData(int offset, int length) {
		byte[] copy = new byte[length];
		System.arraycopy(buffer, offset, copy, 0, length);
		return copy;
	}
}
