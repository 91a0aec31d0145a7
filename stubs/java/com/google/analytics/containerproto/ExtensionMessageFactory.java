// Stand-in for the Tag Manager library's type literal of TagProtos.Sampling.EXTENSION (the protos
// name it, nothing defines it): it tells the nano runtime that the extension carries a Sampling.
package com.google.analytics.containerproto;

import com.google.tagmanager.protobuf.nano.Extension;

public final class ExtensionMessageFactory extends Extension.TypeLiteral<TagProtos.Sampling> {
}
