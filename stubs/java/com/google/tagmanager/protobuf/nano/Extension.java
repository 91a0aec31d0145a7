// Stand-in for the Tag Manager nano protobuf runtime (com.google.tagmanager.protobuf.nano), which
// no registry serves: it reads and writes the protobuf wire format. An extension field: its number and the message type it carries.
package com.google.tagmanager.protobuf.nano;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class Extension<T> {

	/** Names the type an extension carries; subclass it as TypeLiteral<TheMessage>. */
	public abstract static class TypeLiteral<T> {

		final Class<T> type;

		@SuppressWarnings("unchecked")
		protected TypeLiteral() {
			Type superclass = getClass().getGenericSuperclass();
			type = (Class<T>) ((ParameterizedType) superclass).getActualTypeArguments()[0];
		}
	}

	final int fieldNumber;
	private final TypeLiteral<T> typeLiteral;

	private Extension(int fieldNumber, TypeLiteral<T> typeLiteral) {
		this.fieldNumber = fieldNumber;
		this.typeLiteral = typeLiteral;
	}

	public static <T> Extension<T> create(int fieldNumber, TypeLiteral<T> typeLiteral) {
		return new Extension<T>(fieldNumber, typeLiteral);
	}

	T newMessage() {
		try {
			return typeLiteral.type.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("Error creating instance of class " + typeLiteral.type, e);
		}
	}
}
