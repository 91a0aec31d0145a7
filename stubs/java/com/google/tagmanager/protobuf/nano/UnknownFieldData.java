// Stand-in for the Tag Manager nano protobuf runtime (com.google.tagmanager.protobuf.nano), which
// no registry serves: it reads and writes the protobuf wire format. One field kept as it came: its tag and the bytes after the tag.
package com.google.tagmanager.protobuf.nano;

import java.util.Arrays;

public final class UnknownFieldData {

	final int tag;
	final byte[] bytes;

	UnknownFieldData(int tag, byte[] bytes) {
		this.tag = tag;
		this.bytes = bytes;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UnknownFieldData && ((UnknownFieldData) o).tag == tag
				&& Arrays.equals(((UnknownFieldData) o).bytes, bytes);
	}

	@Override
	public int hashCode() {
		return 31 * tag + Arrays.hashCode(bytes);
	}
}
