/*
 * Defines a set of nano protocol buffer messages that read from and write to the protobuf wire
 * format and compare by field value. The messages nest: b holds repeated c; c holds an int that
 * parsing limits to 1 or 2, three strings, and optional d and a_3 messages; d and a_3 each point
 * at an h and at e entries; h holds repeated g and e; g holds six repeated e lists and a
 * TypeSystem.Value; e holds repeated f, a Value and a string; f pairs a string with a Value. In
 * every class, mergeFrom reads tags until the input ends and keeps unrecognised fields in
 * unknownFieldData so that writeTo emits them again. getSerializedSize must count exactly what
 * writeTo writes, and it stores that count in cachedSize. Default values are left off the wire:
 * empty strings, null messages, the shared empty arrays, and 1 for c.b.
 */
package com.google.analytics.a.b;

import com.google.analytics.midtier.proto.containertag.TypeSystem;
import com.google.tagmanager.protobuf.nano.CodedInputByteBufferNano;
import com.google.tagmanager.protobuf.nano.CodedOutputByteBufferNano;
import com.google.tagmanager.protobuf.nano.ExtendableMessageNano;
import com.google.tagmanager.protobuf.nano.Extension;
import com.google.tagmanager.protobuf.nano.MessageNano;
import com.google.tagmanager.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Nano protobuf message classes.
 */
public interface a_2 {

  /**
   * Message pairing a string at field 1 with a TypeSystem.Value at field 2; e keeps a repeated
   * list of these under its field 1.
   */
  final class f extends ExtendableMessageNano {
    /**
     * Shared zero-length array used as the default for repeated fields of type f, so those fields
     * start empty instead of null; having no slots, it cannot be modified through them.
     */
    public static final f[] a = new f[0];
    public String b = "";
    public TypeSystem.Value c = null;

    /**
     * Merges into the current values instead of clearing them first: the string and the Value are
     * overwritten when their fields appear and left as they are when they do not.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Each pass reads one tag, computed as field number times eight plus wire type, so 10 is
      // field 1 and 18 is field 2, both length-delimited.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag yields 0 at the end of input; the break leaves the switch and reaches the
          // return below.
          case 0:
            break;
          case 10:
            b = input.readString();
            continue;
          case 18:
            // A fresh Value replaces any earlier one rather than being merged into it, so if field
            // 2 occurs twice the later one wins.
            c = new TypeSystem.Value();
            input.readMessage(c);
            continue;
          // When storeUnknownField reports false, parsing ends the same way as at end of input;
          // otherwise the field has been recorded and reading goes on.
          default:
            // The list is created lazily, so a message without unknown fields keeps null here;
            // equals and hashCode treat null and an empty list as different.
            if (unknownFieldData == null) {
              unknownFieldData = new ArrayList<>();
            }
            if (!WireFormatNano.storeUnknownField(unknownFieldData, input, tag)) {
              break;
            }
            continue;
        }
        return this;
      }
    }

    /**
     * Compares both fields null-safely, then the unknown-field lists, so two messages that differ
     * only in unrecognised input are not equal.
     */
    @Override
    public final boolean equals(Object o) {
      boolean equal = true;
      if (o != this) {
        if (!(o instanceof f)) {
          equal = false;
        } else {
          f other = (f) o;
          if ((b == null ? other.b != null : !b.equals(other.b))
              || (c == null ? other.c != null : !c.equals(other.c))
              || (unknownFieldData == null ? other.unknownFieldData != null
              : !unknownFieldData.equals(other.unknownFieldData))) {
            equal = false;
          }
        }
      }
      return equal;
    }

    /**
     * Folds the fields in declaration order with multiplier 31 from seed 17, where 527 is 17 times
     * 31. For defaults (b is "" with hash 0, c null, no unknown data): (0 + 527) * 31 = 16337,
     * then 16337 * 31 = 506447.
     */
    @Override
    public final int hashCode() {
      int emptyHash = 0;
      int result;
      if (b == null) {
        result = 0;
      } else {
        result = b.hashCode();
      }
      result += 527;
      int shifted = result * 31;
      return ((c == null ? 0 : c.hashCode()) + shifted) * 31
          + (unknownFieldData != null ? unknownFieldData.hashCode() : emptyHash);
    }

    /**
     * Fields go out in field-number order and are skipped at their defaults, so a default f writes
     * zero bytes; b must be non-null here because equals is called on it.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!b.equals("")) {
        output.writeString(1, b);
      }
      if (c != null) {
        output.writeMessage(2, c);
      }
      WireFormatNano.writeUnknownFields(unknownFieldData, output);
    }

    /**
     * Must match writeTo field for field; the total is also stored in cachedSize.
     */
    @Override
    public final int getSerializedSize() {
      int size = 0;
      if (!b.equals("")) {
        size = CodedOutputByteBufferNano.computeStringSize(1, b) + 0;
      }
      // computeStringSize and computeMessageSize each count the tag and the length prefix as well
      // as the payload.
      return cachedSize = (c != null ? size + CodedOutputByteBufferNano.computeMessageSize(2, c) : size)
          + WireFormatNano.computeWireSize(unknownFieldData);
    }
  }

  /**
   * Message holding an optional h at field 1 and an optional e at field 3; field 2 has no case
   * here, so any field-2 data ends up in unknownFieldData.
   */
  final class d extends ExtendableMessageNano {
    public static final d[] a = new d[0];
    /**
     * Static Extension typed to d and created with the number 47497405; being static final, it is
     * built once when d is initialised.
     */
    public static final Extension<d> b = Extension.create(47497405, new com.google.analytics.a.b.b());
    public h c = null;
    public e d = null;

    /**
     * Reads fields 1 and 3 as nested messages; a repeat of either field replaces the earlier
     * message instead of merging into it.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            break;
          case 10:
            c = new h();
            input.readMessage(c);
            continue;
          // Tag 26 is field 3, length-delimited.
          case 26:
            d = new e();
            input.readMessage(d);
            continue;
          default:
            if (unknownFieldData == null) {
              unknownFieldData = new ArrayList<>();
            }
            if (!WireFormatNano.storeUnknownField(unknownFieldData, input, tag)) {
              break;
            }
            continue;
        }
        return this;
      }
    }

    /**
     * Equal when both nested messages compare equal, or are both null, and the unknown-field lists
     * match.
     */
    @Override
    public final boolean equals(Object o) {
      boolean equal = true;
      if (o != this) {
        if (!(o instanceof d)) {
          equal = false;
        } else {
          d other = (d) o;
          if ((c == null ? other.c != null : !c.equals(other.c))
              || (d == null ? other.d != null : !d.equals(other.d))
              || (unknownFieldData == null ? other.unknownFieldData != null
              : !unknownFieldData.equals(other.unknownFieldData))) {
            equal = false;
          }
        }
      }
      return equal;
    }

    /**
     * Same fold as in f. With both messages null and no unknown data: (0 + 527) * 31 = 16337, then
     * 16337 * 31 = 506447.
     */
    @Override
    public final int hashCode() {
      int emptyHash = 0;
      int result;
      if (c == null) {
        result = 0;
      } else {
        result = c.hashCode();
      }
      result += 527;
      int shifted = result * 31;
      return ((d == null ? 0 : d.hashCode()) + shifted) * 31
          + (unknownFieldData != null ? unknownFieldData.hashCode() : emptyHash);
    }

    /**
     * Writes field 1 then field 3 and omits either one when it is null, so a default d writes only
     * its unknown fields.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (c != null) {
        output.writeMessage(1, c);
      }
      if (d != null) {
        output.writeMessage(3, d);
      }
      WireFormatNano.writeUnknownFields(unknownFieldData, output);
    }

    /**
     * Mirrors writeTo: the size of field 1, plus field 3 when present, plus the unknown fields;
     * the sum is kept in cachedSize.
     */
    @Override
    public final int getSerializedSize() {
      int size = 0;
      if (c != null) {
        size = CodedOutputByteBufferNano.computeMessageSize(1, c) + 0;
      }
      return cachedSize = (d != null ? size + CodedOutputByteBufferNano.computeMessageSize(3, d) : size)
          + WireFormatNano.computeWireSize(unknownFieldData);
    }
  }

  /**
   * Message with an optional h at field 1 and a repeated list of e at field 2.
   */
  final class a_3 extends ExtendableMessageNano {
    public static final a_3[] a = new a_3[0];
    public h b = null;
    /**
     * Starts as the shared empty array. mergeFrom appends to it, so parsing into a reused instance
     * adds entries after the existing ones rather than replacing them.
     */
    public e[] c = e.a;

    /**
     * Reads field 1 as a single message and field 2 as a growing list; anything else goes to
     * unknownFieldData.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            break;
          case 10:
            b = new h();
            input.readMessage(b);
            continue;
          case 18: {
            // Grow the array and read the run of repeated messages.
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i;
            // Treating a null array as length 0 lets a caller-set null behave like an empty list.
            if (c == null) {
              i = 0;
            } else {
              i = c.length;
            }
            // Example: c already holds 2 entries and the input has 3 consecutive field-2 entries.
            // The length is 3, grown has 5 slots, entries 0 and 1 are copied, and indexes 2, 3 and
            // 4 are filled below.
            e[] grown = new e[repeatedFieldArrayLength + i];
            if (c != null) {
              System.arraycopy(c, 0, grown, 0, i);
            }
            c = grown;
            // Every entry except the last consumes the following tag, which the count showed to be
            // 18. The last entry does not, so the outer readTag picks up whatever field comes
            // next.
            for (; i < c.length - 1; i++) {
              c[i] = new e();
              input.readMessage(c[i]);
              input.readTag();
            }
            c[i] = new e();
            input.readMessage(c[i]);
            continue;
          }
          default:
            if (unknownFieldData == null) {
              unknownFieldData = new ArrayList<>();
            }
            if (!WireFormatNano.storeUnknownField(unknownFieldData, input, tag)) {
              break;
            }
            continue;
        }
        return this;
      }
    }

    /**
     * Arrays.equals compares the e entries one by one with their equals, and counts a null array
     * and an empty array as different.
     */
    @Override
    public final boolean equals(Object o) {
      boolean equal = true;
      if (o != this) {
        if (!(o instanceof a_3)) {
          equal = false;
        } else {
          a_3 other = (a_3) o;
          if ((b == null ? other.b != null : !b.equals(other.b)) || !Arrays.equals(c, other.c)
              || (unknownFieldData == null ? other.unknownFieldData != null
              : !unknownFieldData.equals(other.unknownFieldData))) {
            equal = false;
          }
        }
      }
      return equal;
    }

    /**
     * After b, each element of c is folded in. A null array only multiplies by 31, while an empty
     * array leaves result unchanged, so null and empty hash differently, just as equals tells them
     * apart.
     */
    @Override
    public final int hashCode() {
      int emptyHash = 0;
      int result;
      if (b == null) {
        result = 0;
      } else {
        result = b.hashCode();
      }
      result += 527;
      if (c == null) {
        result *= 31;
      } else {
        for (int index = 0; index < c.length; index++) {
          result = (c[index] == null ? 0 : c[index].hashCode()) + result * 31;
        }
      }
      return result * 31 + (unknownFieldData != null ? unknownFieldData.hashCode() : emptyHash);
    }

    /**
     * Each element of c is written as its own field-2 entry, in array order, which is the layout
     * the counting loop in mergeFrom reads back.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (b != null) {
        output.writeMessage(1, b);
      }
      if (c != null) {
        e[] items = c;
        for (e element : items) {
          output.writeMessage(2, element);
        }
      }
      WireFormatNano.writeUnknownFields(unknownFieldData, output);
    }

    /**
     * Adds the field-1 size, then one computeMessageSize per element of c, then the unknown
     * fields; the total is kept in cachedSize.
     */
    @Override
    public final int getSerializedSize() {
      int i = 0;
      int size;
      if (b != null) {
        size = CodedOutputByteBufferNano.computeMessageSize(1, b) + 0;
      } else {
        size = 0;
      }
      if (c != null) {
        e[] items = c;
        int length = items.length;
        for (; i < length; i++) {
          size += CodedOutputByteBufferNano.computeMessageSize(2, items[i]);
        }
      }
      return cachedSize = size + WireFormatNano.computeWireSize(unknownFieldData);
    }
  }

  /**
   * Message holding a repeated list of g at field 1 and a repeated list of e at field 2.
   */
  final class h extends ExtendableMessageNano {
    public static final h[] a = new h[0];
    public g[] b = g.a;
    public e[] c = e.a;

    /**
     * Both repeated fields use the same append-and-count scheme, and each run is added to its own
     * array. If field-1 and field-2 entries alternate in the input, each run is still appended to
     * the right list.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            break;
          // Same growth as a_3's field 2, applied to the g list: count the run, copy the old
          // entries, then read the new ones into the added slots.
          case 10: {
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i;
            if (b == null) {
              i = 0;
            } else {
              i = b.length;
            }
            g[] grown = new g[repeatedFieldArrayLength + i];
            if (b != null) {
              System.arraycopy(b, 0, grown, 0, i);
            }
            b = grown;
            for (; i < b.length - 1; i++) {
              b[i] = new g();
              input.readMessage(b[i]);
              input.readTag();
            }
            b[i] = new g();
            input.readMessage(b[i]);
            continue;
          }
          case 18: {
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i;
            if (c == null) {
              i = 0;
            } else {
              i = c.length;
            }
            e[] grown = new e[repeatedFieldArrayLength + i];
            if (c != null) {
              System.arraycopy(c, 0, grown, 0, i);
            }
            c = grown;
            for (; i < c.length - 1; i++) {
              c[i] = new e();
              input.readMessage(c[i]);
              input.readTag();
            }
            c[i] = new e();
            input.readMessage(c[i]);
            continue;
          }
          default:
            if (unknownFieldData == null) {
              unknownFieldData = new ArrayList<>();
            }
            if (!WireFormatNano.storeUnknownField(unknownFieldData, input, tag)) {
              break;
            }
            continue;
        }
        return this;
      }
    }

    /**
     * Equal only when both lists match element by element and the unknown-field lists match.
     */
    @Override
    public final boolean equals(Object o) {
      boolean equal = true;
      if (o != this) {
        if (!(o instanceof h)) {
          equal = false;
        } else {
          h other = (h) o;
          if (!Arrays.equals(b, other.b) || !Arrays.equals(c, other.c)
              || (unknownFieldData == null ? other.unknownFieldData != null
              : !unknownFieldData.equals(other.unknownFieldData))) {
            equal = false;
          }
        }
      }
      return equal;
    }

    /**
     * A null b seeds 527, while a non-null b seeds 17 and folds each element. Example: b holds one
     * g with hash 5 and c is empty: 5 + 17 * 31 = 532, the empty c leaves it unchanged, and the
     * result is 532 * 31 = 16492.
     */
    @Override
    public final int hashCode() {
      int emptyHash = 0;
      int result;
      if (b == null) {
        result = 527;
      } else {
        result = 17;
        for (int index = 0; index < b.length; index++) {
          result = (b[index] == null ? 0 : b[index].hashCode()) + result * 31;
        }
      }
      if (c == null) {
        result *= 31;
      } else {
        for (int index = 0; index < c.length; index++) {
          result = (c[index] == null ? 0 : c[index].hashCode()) + result * 31;
        }
      }
      return result * 31 + (unknownFieldData != null ? unknownFieldData.hashCode() : emptyHash);
    }

    /**
     * All g entries are written before any e entries, each list in array order.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      int i = 0;
      if (b != null) {
        g[] items = b;
        for (g element : items) {
          output.writeMessage(1, element);
        }
      }
      if (c != null) {
        e[] items = c;
        int length = items.length;
        for (; i < length; i++) {
          output.writeMessage(2, items[i]);
        }
      }
      WireFormatNano.writeUnknownFields(unknownFieldData, output);
    }

    /**
     * Sums one computeMessageSize per g and per e, in the same order as writeTo, then adds the
     * unknown fields.
     */
    @Override
    public final int getSerializedSize() {
      int i = 0;
      int size;
      if (b != null) {
        g[] items = b;
        size = 0;
        for (g element : items) {
          size = CodedOutputByteBufferNano.computeMessageSize(1, element) + size;
        }
      } else {
        size = 0;
      }
      if (c != null) {
        e[] items = c;
        int length = items.length;
        for (; i < length; i++) {
          size += CodedOutputByteBufferNano.computeMessageSize(2, items[i]);
        }
      }
      return cachedSize = size + WireFormatNano.computeWireSize(unknownFieldData);
    }
  }

  /**
   * Message holding a repeated list of f at field 1, an optional TypeSystem.Value at field 2 and a
   * string at field 3.
   */
  final class e extends ExtendableMessageNano {
    public static final e[] a = new e[0];
    public f[] b = f.a;
    public TypeSystem.Value c = null;
    public String d = "";

    /**
     * The f list grows by whole runs, while the Value and the string are overwritten each time
     * their fields appear.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            break;
          // Appends the run of f entries using the same count, copy and read steps as the other
          // repeated cases.
          case 10: {
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i;
            if (b == null) {
              i = 0;
            } else {
              i = b.length;
            }
            f[] grown = new f[repeatedFieldArrayLength + i];
            if (b != null) {
              System.arraycopy(b, 0, grown, 0, i);
            }
            b = grown;
            for (; i < b.length - 1; i++) {
              b[i] = new f();
              input.readMessage(b[i]);
              input.readTag();
            }
            b[i] = new f();
            input.readMessage(b[i]);
            continue;
          }
          case 18:
            c = new TypeSystem.Value();
            input.readMessage(c);
            continue;
          // A string at field 3; when it occurs more than once, the last value read is kept.
          case 26:
            d = input.readString();
            continue;
          default:
            if (unknownFieldData == null) {
              unknownFieldData = new ArrayList<>();
            }
            if (!WireFormatNano.storeUnknownField(unknownFieldData, input, tag)) {
              break;
            }
            continue;
        }
        return this;
      }
    }

    /**
     * Compares the f list element by element, then the Value, the string and the unknown fields.
     */
    @Override
    public final boolean equals(Object o) {
      boolean equal = true;
      if (o != this) {
        if (!(o instanceof e)) {
          equal = false;
        } else {
          e other = (e) o;
          if (!Arrays.equals(b, other.b) || (c == null ? other.c != null : !c.equals(other.c))
              || (d == null ? other.d != null : !d.equals(other.d))
              || (unknownFieldData == null ? other.unknownFieldData != null
              : !unknownFieldData.equals(other.unknownFieldData))) {
            equal = false;
          }
        }
      }
      return equal;
    }

    /**
     * Default e: b is the empty shared array, so result is 17; shifted is 527; withValue is (0 +
     * 527) * 31 = 16337; then (0 + 16337) * 31 = 506447, plus 0 for no unknown data.
     */
    @Override
    public final int hashCode() {
      int emptyHash = 0;
      int result;
      if (b == null) {
        result = 527;
      } else {
        result = 17;
        for (int index = 0; index < b.length; index++) {
          result = (b[index] == null ? 0 : b[index].hashCode()) + result * 31;
        }
      }
      int shifted = result * 31;
      int withValue = ((c == null ? 0 : c.hashCode()) + shifted) * 31;
      return ((d == null ? 0 : d.hashCode()) + withValue) * 31
          + (unknownFieldData != null ? unknownFieldData.hashCode() : emptyHash);
    }

    /**
     * d must be non-null because equals is called on it; an empty d is not written, so it reads
     * back as the default "".
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (b != null) {
        f[] items = b;
        for (f element : items) {
          output.writeMessage(1, element);
        }
      }
      if (c != null) {
        output.writeMessage(2, c);
      }
      if (!d.equals("")) {
        output.writeString(3, d);
      }
      WireFormatNano.writeUnknownFields(unknownFieldData, output);
    }

    /**
     * Matches writeTo: each f entry, then the Value if present, then the string if non-empty, then
     * the unknown fields.
     */
    @Override
    public final int getSerializedSize() {
      int size = 0;
      if (b != null) {
        f[] items = b;
        for (f element : items) {
          size = CodedOutputByteBufferNano.computeMessageSize(1, element) + size;
        }
      }
      if (c != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, c);
      }
      return cachedSize = (!d.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(3, d) : size)
          + WireFormatNano.computeWireSize(unknownFieldData);
    }
  }

  /**
   * Message with six repeated lists of e at field numbers 1 to 6, in member order b, c, d, e_2, f,
   * g, plus an optional TypeSystem.Value at field 7.
   */
  final class g extends ExtendableMessageNano {
    public static final g[] a = new g[0];
    public e[] b = e.a;
    public e[] c = e.a;
    public e[] d = e.a;
    /**
     * A member named e would obscure the class e in expressions such as e.a, because Java resolves
     * such a name to a variable first, so the field initialisers here would no longer reach the
     * shared empty array.
     */
    public e[] e_2 = e.a;
    public e[] f = e.a;
    public e[] g = e.a;
    public TypeSystem.Value h = null;

    /**
     * Each of the six list fields has its own case with an identical body except for the tag and
     * the target array; the tag passed to getRepeatedFieldArrayLength must match the case label,
     * or the run would be miscounted.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            break;
          // Field 1 fills b; the cases for tags 18, 26, 34, 42 and 50 fill c, d, e_2, f and g in
          // the same way.
          case 10: {
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i;
            if (b == null) {
              i = 0;
            } else {
              i = b.length;
            }
            e[] grown = new e[repeatedFieldArrayLength + i];
            if (b != null) {
              System.arraycopy(b, 0, grown, 0, i);
            }
            b = grown;
            for (; i < b.length - 1; i++) {
              b[i] = new e();
              input.readMessage(b[i]);
              input.readTag();
            }
            b[i] = new e();
            input.readMessage(b[i]);
            continue;
          }
          case 18: {
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i;
            if (c == null) {
              i = 0;
            } else {
              i = c.length;
            }
            e[] grown = new e[repeatedFieldArrayLength + i];
            if (c != null) {
              System.arraycopy(c, 0, grown, 0, i);
            }
            c = grown;
            for (; i < c.length - 1; i++) {
              c[i] = new e();
              input.readMessage(c[i]);
              input.readTag();
            }
            c[i] = new e();
            input.readMessage(c[i]);
            continue;
          }
          case 26: {
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i;
            if (d == null) {
              i = 0;
            } else {
              i = d.length;
            }
            e[] grown = new e[repeatedFieldArrayLength + i];
            if (d != null) {
              System.arraycopy(d, 0, grown, 0, i);
            }
            d = grown;
            for (; i < d.length - 1; i++) {
              d[i] = new e();
              input.readMessage(d[i]);
              input.readTag();
            }
            d[i] = new e();
            input.readMessage(d[i]);
            continue;
          }
          case 34: {
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
            int i;
            if (e_2 == null) {
              i = 0;
            } else {
              i = e_2.length;
            }
            e[] grown = new e[repeatedFieldArrayLength + i];
            if (e_2 != null) {
              System.arraycopy(e_2, 0, grown, 0, i);
            }
            e_2 = grown;
            for (; i < e_2.length - 1; i++) {
              e_2[i] = new e();
              input.readMessage(e_2[i]);
              input.readTag();
            }
            e_2[i] = new e();
            input.readMessage(e_2[i]);
            continue;
          }
          case 42: {
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
            int i;
            if (f == null) {
              i = 0;
            } else {
              i = f.length;
            }
            e[] grown = new e[repeatedFieldArrayLength + i];
            if (f != null) {
              System.arraycopy(f, 0, grown, 0, i);
            }
            f = grown;
            for (; i < f.length - 1; i++) {
              f[i] = new e();
              input.readMessage(f[i]);
              input.readTag();
            }
            f[i] = new e();
            input.readMessage(f[i]);
            continue;
          }
          case 50: {
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i;
            if (g == null) {
              i = 0;
            } else {
              i = g.length;
            }
            e[] grown = new e[repeatedFieldArrayLength + i];
            if (g != null) {
              System.arraycopy(g, 0, grown, 0, i);
            }
            g = grown;
            for (; i < g.length - 1; i++) {
              g[i] = new e();
              input.readMessage(g[i]);
              input.readTag();
            }
            g[i] = new e();
            input.readMessage(g[i]);
            continue;
          }
          // Tag 58 is field 7; a later occurrence replaces the earlier Value.
          case 58:
            h = new TypeSystem.Value();
            input.readMessage(h);
            continue;
          default:
            if (unknownFieldData == null) {
              unknownFieldData = new ArrayList<>();
            }
            if (!WireFormatNano.storeUnknownField(unknownFieldData, input, tag)) {
              break;
            }
            continue;
        }
        return this;
      }
    }

    /**
     * Equal only when all six lists match element by element, h matches and the unknown-field
     * lists match.
     */
    @Override
    public final boolean equals(Object o) {
      boolean equal = true;
      if (o != this) {
        if (!(o instanceof g)) {
          equal = false;
        } else {
          g other = (g) o;
          if (!Arrays.equals(b, other.b) || !Arrays.equals(c, other.c) || !Arrays.equals(d, other.d)
              || !Arrays.equals(e_2, other.e_2) || !Arrays.equals(f, other.f) || !Arrays.equals(g, other.g)
              || (h == null ? other.h != null : !h.equals(other.h))
              || (unknownFieldData == null ? other.unknownFieldData != null
              : !unknownFieldData.equals(other.unknownFieldData))) {
            equal = false;
          }
        }
      }
      return equal;
    }

    /**
     * Folds the six arrays in field order; each adds every element hash or, when null, a single
     * factor of 31. Then h and the unknown data are folded in the same way as in f.
     */
    @Override
    public final int hashCode() {
      int emptyHash = 0;
      int result;
      if (b == null) {
        result = 527;
      } else {
        result = 17;
        for (int index = 0; index < b.length; index++) {
          result = (b[index] == null ? 0 : b[index].hashCode()) + result * 31;
        }
      }
      if (c == null) {
        result *= 31;
      } else {
        for (int index = 0; index < c.length; index++) {
          result = (c[index] == null ? 0 : c[index].hashCode()) + result * 31;
        }
      }
      if (d == null) {
        result *= 31;
      } else {
        for (int index = 0; index < d.length; index++) {
          result = (d[index] == null ? 0 : d[index].hashCode()) + result * 31;
        }
      }
      if (e_2 == null) {
        result *= 31;
      } else {
        for (int index = 0; index < e_2.length; index++) {
          result = (e_2[index] == null ? 0 : e_2[index].hashCode()) + result * 31;
        }
      }
      if (f == null) {
        result *= 31;
      } else {
        for (int index = 0; index < f.length; index++) {
          result = (f[index] == null ? 0 : f[index].hashCode()) + result * 31;
        }
      }
      if (g == null) {
        result *= 31;
      } else {
        for (int index = 0; index < g.length; index++) {
          result = (g[index] == null ? 0 : g[index].hashCode()) + result * 31;
        }
      }
      int shifted = result * 31;
      return ((h == null ? 0 : h.hashCode()) + shifted) * 31
          + (unknownFieldData != null ? unknownFieldData.hashCode() : emptyHash);
    }

    /**
     * Lists go out in field-number order 1 to 6 and then h, each list keeping its array order.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      int i = 0;
      if (b != null) {
        e[] items = b;
        for (e element : items) {
          output.writeMessage(1, element);
        }
      }
      if (c != null) {
        e[] items = c;
        for (e element : items) {
          output.writeMessage(2, element);
        }
      }
      if (d != null) {
        e[] items = d;
        for (e element : items) {
          output.writeMessage(3, element);
        }
      }
      if (this.e_2 != null) {
        e[] items = this.e_2;
        for (e element : items) {
          output.writeMessage(4, element);
        }
      }
      if (f != null) {
        e[] items = f;
        for (e element : items) {
          output.writeMessage(5, element);
        }
      }
      if (g != null) {
        e[] items = g;
        int length = items.length;
        for (; i < length; i++) {
          output.writeMessage(6, items[i]);
        }
      }
      if (h != null) {
        output.writeMessage(7, h);
      }
      WireFormatNano.writeUnknownFields(unknownFieldData, output);
    }

    /**
     * Adds one computeMessageSize per entry of each list, using the same field numbers as writeTo,
     * then h if present, then the unknown fields.
     */
    @Override
    public final int getSerializedSize() {
      int i = 0;
      int size;
      if (b != null) {
        e[] items = b;
        size = 0;
        for (e element : items) {
          size = CodedOutputByteBufferNano.computeMessageSize(1, element) + size;
        }
      } else {
        size = 0;
      }
      if (c != null) {
        e[] items = c;
        for (e element : items) {
          size = CodedOutputByteBufferNano.computeMessageSize(2, element) + size;
        }
      }
      if (d != null) {
        e[] items = d;
        for (e element : items) {
          size = CodedOutputByteBufferNano.computeMessageSize(3, element) + size;
        }
      }
      if (this.e_2 != null) {
        e[] items = this.e_2;
        for (e element : items) {
          size = CodedOutputByteBufferNano.computeMessageSize(4, element) + size;
        }
      }
      if (f != null) {
        e[] items = f;
        for (e element : items) {
          size = CodedOutputByteBufferNano.computeMessageSize(5, element) + size;
        }
      }
      if (g != null) {
        e[] items = g;
        int length = items.length;
        for (; i < length; i++) {
          size += CodedOutputByteBufferNano.computeMessageSize(6, items[i]);
        }
      }
      return cachedSize = (h != null ? size + CodedOutputByteBufferNano.computeMessageSize(7, h) : size)
          + WireFormatNano.computeWireSize(unknownFieldData);
    }
  }

  /**
   * Message with an int at field 1 (default 1), three strings at fields 2 to 4, an optional d at
   * field 6 and an optional a_3 at field 7; field 5 has no case, so it is kept as unknown data.
   */
  final class c extends ExtendableMessageNano {
    public static final c[] a = new c[0];
    /**
     * Holds 1 or 2 after parsing, because mergeFrom maps every other number read from the wire to
     * 1.
     */
    public int b = 1;
    public String c = "";
    public String d = "";
    public String e = "";
    public d f = null;
    public a_3 g = null;

    /**
     * Tag 8 is field 1 as a varint; the other known fields are length-delimited strings or
     * messages, each overwritten when it appears again.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            break;
          case 8: {
            // Only 1 and 2 are accepted; any other value falls back to 1.
            int value = input.readInt32();
            // Example: a wire value of 3 sets b to 1. Because writeTo omits b when it is 1, the
            // field then disappears when the message is written again, rather than being kept as
            // unknown data.
            if (value != 1 && value != 2) {
              b = 1;
              continue;
            }
            b = value;
            continue;
          }
          case 18:
            c = input.readString();
            continue;
          case 26:
            d = input.readString();
            continue;
          case 34:
            e = input.readString();
            continue;
          case 50:
            f = new d();
            input.readMessage(f);
            continue;
          case 58:
            g = new a_3();
            input.readMessage(g);
            continue;
          default:
            if (unknownFieldData == null) {
              unknownFieldData = new ArrayList<>();
            }
            if (!WireFormatNano.storeUnknownField(unknownFieldData, input, tag)) {
              break;
            }
            continue;
        }
        return this;
      }
    }

    /**
     * Compares the int directly and every other field null-safely, then the unknown-field lists.
     */
    @Override
    public final boolean equals(Object o) {
      boolean equal = true;
      if (o != this) {
        if (!(o instanceof c)) {
          equal = false;
        } else {
          c other = (c) o;
          if (b != other.b || (c == null ? other.c != null : !c.equals(other.c))
              || (d == null ? other.d != null : !d.equals(other.d))
              || (e == null ? other.e != null : !e.equals(other.e))
              || (f == null ? other.f != null : !f.equals(other.f))
              || (g == null ? other.g != null : !g.equals(other.g))
              || (unknownFieldData == null ? other.unknownFieldData != null
              : !unknownFieldData.equals(other.unknownFieldData))) {
            equal = false;
          }
        }
      }
      return equal;
    }

    /**
     * For a default c, (1 + 527) * 31 = 16368. Each of the five later steps adds a field hash,
     * which is 0 for an empty string or a null message, and multiplies by 31.
     */
    @Override
    public final int hashCode() {
      int afterB = (b + 527) * 31;
      int afterC = ((c == null ? 0 : c.hashCode()) + afterB) * 31;
      int afterD = ((d == null ? 0 : d.hashCode()) + afterC) * 31;
      int afterE = ((e == null ? 0 : e.hashCode()) + afterD) * 31;
      int afterF = ((f == null ? 0 : f.hashCode()) + afterE) * 31;
      return ((g == null ? 0 : g.hashCode()) + afterF) * 31
          + (unknownFieldData != null ? unknownFieldData.hashCode() : 0);
    }

    /**
     * b is written only when it is not 1, so the default used for parsing and the default used for
     * writing agree; strings c, d and e must be non-null because equals is called on them.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (b != 1) {
        output.writeInt32(1, b);
      }
      if (!c.equals("")) {
        output.writeString(2, c);
      }
      if (!d.equals("")) {
        output.writeString(3, d);
      }
      if (!e.equals("")) {
        output.writeString(4, e);
      }
      if (f != null) {
        output.writeMessage(6, f);
      }
      if (g != null) {
        output.writeMessage(7, g);
      }
      WireFormatNano.writeUnknownFields(unknownFieldData, output);
    }

    /**
     * Mirrors writeTo condition for condition, so a default c has size 0 apart from its unknown
     * fields.
     */
    @Override
    public final int getSerializedSize() {
      int size = 0;
      if (b != 1) {
        size = CodedOutputByteBufferNano.computeInt32Size(1, b) + 0;
      }
      if (!c.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, c);
      }
      if (!d.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, d);
      }
      if (!e.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, e);
      }
      if (f != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, f);
      }
      return cachedSize = (g != null ? size + CodedOutputByteBufferNano.computeMessageSize(7, g) : size)
          + WireFormatNano.computeWireSize(unknownFieldData);
    }
  }

  /**
   * Message holding a repeated list of c at field 1.
   */
  final class b extends ExtendableMessageNano {
    public static final b[] a = new b[0];
    public c[] b = c.a;

    /**
     * Appends each run of field-1 entries to b; any other tag is kept as unknown data.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            break;
          case 10: {
            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i;
            if (b == null) {
              i = 0;
            } else {
              i = b.length;
            }
            c[] grown = new c[repeatedFieldArrayLength + i];
            if (b != null) {
              System.arraycopy(b, 0, grown, 0, i);
            }
            b = grown;
            for (; i < b.length - 1; i++) {
              b[i] = new c();
              input.readMessage(b[i]);
              input.readTag();
            }
            b[i] = new c();
            input.readMessage(b[i]);
            continue;
          }
          default:
            if (unknownFieldData == null) {
              unknownFieldData = new ArrayList<>();
            }
            if (!WireFormatNano.storeUnknownField(unknownFieldData, input, tag)) {
              break;
            }
            continue;
        }
        return this;
      }
    }

    // Resets this message to its defaults.
    public final b a() {
      // Points b at the shared empty array instead of emptying the old one, so an array obtained
      // from b before the reset keeps its entries.
      b = c.a;
      unknownFieldData = null;
      // The value -1 marks the size as not computed, so a size cached before the reset is not
      // reused.
      cachedSize = -1;
      return this;
    }

    /**
     * Equal only when the c lists match element by element and the unknown-field lists match.
     */
    @Override
    public final boolean equals(Object o) {
      boolean equal = true;
      if (o != this) {
        if (!(o instanceof b)) {
          equal = false;
        } else {
          b other = (b) o;
          if (!Arrays.equals(b, other.b) || (unknownFieldData == null ? other.unknownFieldData != null
              : !unknownFieldData.equals(other.unknownFieldData))) {
            equal = false;
          }
        }
      }
      return equal;
    }

    /**
     * A default b hashes to 17 * 31 = 527, because its empty array leaves the seed at 17; a null
     * array gives 527 * 31 = 16337 instead.
     */
    @Override
    public final int hashCode() {
      int emptyHash = 0;
      int result;
      if (b == null) {
        result = 527;
      } else {
        result = 17;
        for (int index = 0; index < b.length; index++) {
          result = (b[index] == null ? 0 : b[index].hashCode()) + result * 31;
        }
      }
      return result * 31 + (unknownFieldData != null ? unknownFieldData.hashCode() : emptyHash);
    }

    /**
     * Each c entry is written as its own field-1 entry, in array order, which is how mergeFrom
     * reads them back.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (b != null) {
        c[] items = b;
        for (c element : items) {
          output.writeMessage(1, element);
        }
      }
      WireFormatNano.writeUnknownFields(unknownFieldData, output);
    }

    /**
     * Sums one computeMessageSize per c entry, then adds the unknown fields; the total is kept in
     * cachedSize.
     */
    @Override
    public final int getSerializedSize() {
      int size = 0;
      if (b != null) {
        c[] items = b;
        for (c element : items) {
          size = CodedOutputByteBufferNano.computeMessageSize(1, element) + size;
        }
      }
      return cachedSize = size + WireFormatNano.computeWireSize(unknownFieldData);
    }
  }
}
