// Stand-in for the Tag Manager library's type literal of the extension a_2.d.b (the protos name it,
// nothing defines it): it tells the nano runtime that the extension carries an a_2.d.
package com.google.analytics.a.b;

import com.google.tagmanager.protobuf.nano.Extension;

public final class b extends Extension.TypeLiteral<a_2.d> {
}
