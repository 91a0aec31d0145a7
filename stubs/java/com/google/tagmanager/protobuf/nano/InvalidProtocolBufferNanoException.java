// Stand-in for the Tag Manager nano protobuf runtime (com.google.tagmanager.protobuf.nano), which
// no registry serves: it reads and writes the protobuf wire format. Thrown on malformed input.
package com.google.tagmanager.protobuf.nano;

import java.io.IOException;

public class InvalidProtocolBufferNanoException extends IOException {

	public InvalidProtocolBufferNanoException(String description) {
		super(description);
	}
}
