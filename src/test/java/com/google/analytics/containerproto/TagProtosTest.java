/*
 * Checks that TagProtos.Container messages survive a write through MessageNano.toByteArray and a
 * read through parseFrom. The cases covered are a container with one filled and one empty tag,
 * unknown fields appended to its bytes, and a Sampling extension set on it.
 */
package com.google.analytics.containerproto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.analytics.midtier.proto.containertag.TypeSystem;
import com.google.tagmanager.protobuf.nano.MessageNano;

import java.util.Arrays;

import org.junit.Test;

public class TagProtosTest {

	/**
	 * The second Property is left at its defaults, so the round trip also covers an empty element
	 * inside the repeated tags field.
	 */
	private static TagProtos.Container container() {
		TagProtos.Container container = new TagProtos.Container();
		TagProtos.Property property = new TagProtos.Property();
		property.key = "event";
		property.value = new TypeSystem.Value();
		property.value.type = 1;
		property.value.string = "gtm.js";
		container.tags = new TagProtos.Property[] { property, new TagProtos.Property() };
		container.version = "7";
		return container;
	}

	@Test
	public void aWrittenContainerIsReadBackEqual() throws Exception {
		TagProtos.Container container = container();
		TagProtos.Container read = TagProtos.Container.parseFrom(MessageNano.toByteArray(container));
		assertEquals(container, read);
		assertEquals("gtm.js", read.tags[0].value.string);
		// Both elements must come back, including the empty second one.
		assertEquals(2, read.tags.length);
	}

	@Test
	public void unknownFieldsSurviveARoundTrip() throws Exception {
		byte[] known = MessageNano.toByteArray(container());
		// Field 15 as a varint (300) and field 16 as a length-delimited "ab".
		byte[] unknown = { (byte) 0x78, (byte) 0xac, 0x02, (byte) 0x82, 0x01, 0x02, 'a', 'b' };
		// The unknown bytes go after the known ones, so the test expects them re-emitted byte for
		// byte, in the same order, at the end of the output.
		byte[] input = Arrays.copyOf(known, known.length + unknown.length);
		System.arraycopy(unknown, 0, input, known.length, unknown.length);
		assertArrayEquals(input, MessageNano.toByteArray(TagProtos.Container.parseFrom(input)));
	}

	@Test
	public void extensionsAreWrittenAndRead() throws Exception {
		TagProtos.Sampling sampling = new TagProtos.Sampling();
		sampling.tagIds = new int[] { 3, 5 };
		sampling.version = 2;
		TagProtos.Container container = container();
		// A fresh container carries no Sampling extension, so getExtension gives null before
		// setExtension is called.
		assertNull(container.getExtension(TagProtos.Sampling.EXTENSION));
		container.setExtension(TagProtos.Sampling.EXTENSION, sampling);
		TagProtos.Container read = TagProtos.Container.parseFrom(MessageNano.toByteArray(container));
		assertEquals(sampling, read.getExtension(TagProtos.Sampling.EXTENSION));
	}
}
