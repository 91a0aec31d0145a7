/*
 * Defines a tree of protocol-buffer nano message types. A Container holds repeated Property
 * entries and one TagDefinition; each Property may hold a Rule, each Rule holds Range entries, and
 * a TagDefinition holds Parameter, Predicate, Macro and Scale messages alongside TypeSystem
 * values. Every type follows the same cycle. mergeFrom reads tag after tag until tag 0, appending
 * repeated entries, overwriting singular ones and keeping unrecognised tags in unknownFieldData.
 * getSerializedSize sums the encoded bytes and caches the total, and writeTo emits fields in
 * field-number order, mostly skipping those at their default, then replays the unknown data.
 * Container and TagDefinition add parseFrom for whole byte arrays, and Sampling exposes an
 * Extension handle at field number 101.
 */
package com.google.analytics.containerproto;

import com.google.analytics.midtier.proto.containertag.TypeSystem;
import com.google.tagmanager.protobuf.nano.CodedInputByteBufferNano;
import com.google.tagmanager.protobuf.nano.CodedOutputByteBufferNano;
import com.google.tagmanager.protobuf.nano.ExtendableMessageNano;
import com.google.tagmanager.protobuf.nano.Extension;
import com.google.tagmanager.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.tagmanager.protobuf.nano.MessageNano;
import com.google.tagmanager.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Member classes of an interface are implicitly public and static, so each message below is
 * created with a plain new TagProtos.X() and needs no enclosing instance. The interface declares
 * no methods of its own and only groups the message types.
 */
public interface TagProtos {
    /**
     * Top-level message with repeated Property entries as field 1, one TagDefinition as field 2
     * and a version string as field 3. All fields are public and mutable, so callers build or edit
     * a message by assigning them directly, then call getSerializedSize or writeTo to encode it.
     */
    public final class Container extends ExtendableMessageNano {
        /**
         * Shared zero-length Container array. Like each type's EMPTY_ARRAY, it lets a repeated
         * field of this type start empty without a fresh allocation.
         */
        public static final Container[] EMPTY_ARRAY = new Container[0];
        /**
         * Starts as the shared empty array rather than null. mergeFrom replaces it with a longer
         * copy for each run of field 1 entries, so the shared empty array itself is never written
         * into.
         */
        public Property[] tags = Property.EMPTY_ARRAY;
        /**
         * Null means absent. getSerializedSize and writeTo then skip field 2 entirely, and equals
         * treats two nulls as equal.
         */
        public TagDefinition settings = null;
        /**
         * The empty string is the default and never goes on the wire, so a Container whose version
         * is "" encodes no field 3 at all.
         */
        public String version = "";

        /**
         * Adds up the encoded length of every present field, tag and length prefix included, plus
         * any preserved unknown fields. The conditions mirror writeTo exactly, so the total equals
         * the bytes writeTo produces; changing one side without the other gives a wrong size.
         */
        @Override
        public final int getSerializedSize() {
            int size = 0;

            // A null tags array is skipped the same way as an empty one. Each element goes through
            // computeMessageSize, which asks that Property for its own serialized size.
            if (this.tags != null) {
                for (int i = 0; i < this.tags.length; i++) {
                    Property element = this.tags[i];
                    // computeMessageSize counts the tag for field 1, the length prefix and the
                    // nested message, so each element costs at least two bytes more than its
                    // content.
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }

            // A present settings adds its tag, its length prefix and the full nested TagDefinition
            // size, including that message's own unknown fields.
            if (this.settings != null)
            {
                TagDefinition element = this.settings;
                size += CodedOutputByteBufferNano.computeMessageSize(2, element);
            }

            // Calls equals on version, so version must stay non-null here and in writeTo.
            if (!this.version.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.version);
            }

            // Unknown fields kept during parsing count toward the size, so they survive a
            // parse-and-write round trip.
            size += WireFormatNano.computeWireSize(this.unknownFieldData);
            // Stored in the inherited cachedSize, which reflects the fields as they were at this
            // call. Editing fields afterwards leaves it stale until the size is computed again.
            this.cachedSize = size;
            return size;
        }

        /**
         * Reads tags until the input yields 0 and switches on the raw tag, which packs field
         * number and wire type as (field << 3) | type. Here 10 is field 1, 18 is field 2 and 26 is
         * field 3, all length-delimited. Repeated entries append to what the message already
         * holds, while singular fields take the last value read. Merging into a used Container
         * therefore adds to tags but replaces settings and version.
         */
        @Override
        public final MessageNano mergeFrom (
                CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                // readTag returns the packed tag of the next field, or 0 once the input is used
                // up.
                int tag = input.readTag();
                switch (tag) {
                // Tag 0 marks the end of input; the same instance is returned with everything
                // merged so far.
                case 0:
                    return this;
                // Any tag not handled below is stored rather than dropped, including a known field
                // number that arrives with another wire type. The list is created only here, so a
                // message parsed with no unknown fields keeps unknownFieldData null. equals treats
                // null as different from an empty list.
                default: {
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = 
                            new ArrayList<>();
                    }

                    // When storeUnknownField returns false, parsing stops and the message is
                    // returned as read so far.
                    if (!WireFormatNano.storeUnknownField(
                            this.unknownFieldData, input, tag)) {
                        return this;
                    }
                    break;
                }
                // Collects a run of consecutive field 1 entries in one pass. The array grows by
                // the run length, old entries are copied to the front, and new slots are filled in
                // order. Example: with 2 tags already held and a run of 3, the new array has 5
                // slots; slots 2 and 3 are read inside the loop and slot 4 after it.
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // A tags field a caller set to null is treated as empty, so merging still
                    // works and replaces it with a real array.
                    int i = this.tags == null ? 0 : this.tags.length;
                    Property[] newArray = new Property[i + arrayLength];
                    if (this.tags != null) {
                        System.arraycopy(
                            /* src 		  */this.tags,
                            /* srcPos     */ 0,
                            /* Dst        */newArray,
                            /* dstPos     */ 0,
                            /* length     */i);
                    }
                    this.tags = newArray;
                    // Stops one short of the end so the last element is read without consuming the
                    // tag that follows the run. With arrayLength 1 the body never runs and only
                    // the final read below fills slot i.
                    for (; i < this.tags.length - 1; i++) {
                        this.tags[i] =
                            new Property();
                        input.readMessage(this.tags[i]);
                        // Consumes the tag in front of the next element of the run. It is known to
                        // be tag 10, so its value is not checked.
                        input.readTag();
                    }
                    this.tags[i] =
                            new Property();
                    input.readMessage(this.tags[i]);
                    break;
                }
                case 18: {
                    // A fresh TagDefinition replaces any earlier one rather than merging into it,
                    // so a second field 2 in the same input discards the first.
                    this.settings = new TagDefinition();
                    input.readMessage(this.settings);
                    break;
                }
                case 26: {
                    // readString decodes the length-delimited bytes as UTF-8 text, the
                    // protocol-buffer string encoding.
                    this.version = input.readString();
                    break;
                }
                }
            }
        }

        /**
         * Writes fields in ascending field number, repeated entries in array order, then replays
         * unknown fields verbatim. The skip tests here must stay identical to those in
         * getSerializedSize, which reports the byte count of this output.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.tags != null) {
                for (int i = 0; i < this.tags.length; i++) {
                    Property element = this.tags[i];
                    output.writeMessage(1, element);
                }
            }

            // A non-null settings is written even when all its own fields are defaults. It then
            // costs its tag and a zero length byte.
            if (this.settings != null) {
                TagDefinition element = this.settings;
                output.writeMessage(2, element);
            }

            if (!this.version.equals("")) {
                output.writeString(3, this.version);
            }

            // Unknown fields always go last, after every known field, whatever their position in
            // the parsed input.
            WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
        }

        /**
         * Field-by-field equality over tags, settings, version and the preserved unknown fields.
         * Arrays.equals compares tags element by element with each Property's own equals, so order
         * matters: the same entries in a different order are unequal.
         */
        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Container)) {
                return false;
            }
            Container other = (Container) obj;
            // Arrays.equals treats two null arrays as equal and a null array as unequal to an
            // empty one.
            if (!Arrays.equals(this.tags, other.tags)) {
                return false;
            }
            // settings compares through TagDefinition.equals, which walks its whole nested
            // content.
            if (this.settings == null) {
                if (other.settings != null) {
                    return false;
                }
            }
            else if (!this.settings.equals(other.settings)) {
                return false;
            }
            // The null branch is reached only when a caller assigns null; the default and parsing
            // both leave version non-null.
            if (this.version == null) {
                if (other.version != null) {
                    return false;
                }
            }
            else if (!this.version.equals(other.version)) {
                return false;
            }
            // Two messages with identical known fields still differ if only one of them was parsed
            // with unknown data.
            if (this.unknownFieldData == null) {
                if (other.unknownFieldData != null) {
                    return false;
                }
            }
            else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
            return true;
        }

        /**
         * Starts at 17 and folds each field in by multiplying by 31, covering the same fields
         * equals compares, so equal Containers hash alike. Example: a default Container (empty
         * tags, null settings, version "", no unknown data) gives 17 * 31 * 31 * 31 = 506447. The
         * empty tags array adds no step, and "" contributes 0 like null.
         */
        @Override
        public final int hashCode() {
            int result = 17;

            if (this.tags == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.tags.length; i++) {
                    // Each element adds its own hashCode, or 0 for a null slot. The hash therefore
                    // walks the nested Property, Rule and Range messages. A null array multiplies
                    // once, while an empty one adds no step.
                    result = 31 * result + (this.tags[i] == null ? 0 : this.tags[i].hashCode());
                }
            }

            result = 31 * result + (this.settings == null ? 0 : this.settings.hashCode());
            result = 31 * result + (this.version == null ? 0 : this.version.hashCode());
            result = 31 * result + (this.unknownFieldData == null ? 0 : this.unknownFieldData.hashCode());
            return result;
        }

        /**
         * Decodes a complete byte array into a new Container through the library's
         * MessageNano.mergeFrom, which drives the mergeFrom above. Malformed bytes surface as
         * InvalidProtocolBufferNanoException.
         */
        public static Container parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Container(), data);
        }
    }

    /**
     * Pairs a string key (field 1) with an optional TypeSystem.Value (field 2) and an optional
     * Rule (field 3). Instances make up the repeated entries of Container.tags.
     */
    public final class Property extends ExtendableMessageNano {
        public static final Property[] EMPTY_ARRAY = new Property[0];
        /**
         * The empty key is the default and is left off the wire.
         */
        public String key = "";
        /**
         * Null means no field 2. The Value is sized, written and compared only through its own
         * message methods.
         */
        public TypeSystem.Value value = null;
        public Rule options = null;

        /**
         * Each field counts only when present: the key when non-empty, each message when non-null.
         * Unknown data is added on top, and the total is cached in cachedSize.
         */
        @Override
        public final int getSerializedSize() {
            int size = 0;

            // Example: key "id" adds 4 bytes, one for tag 10, one for the length 2 and two for the
            // characters.
            if (!this.key.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }

            // value and options each add their tag, length prefix and nested size only when
            // non-null.
            if (this.value != null)
            {
                TypeSystem.Value element = this.value;
                size += CodedOutputByteBufferNano.computeMessageSize(2, element);
            }

            if (this.options != null)
            {
                Rule element = this.options;
                size += CodedOutputByteBufferNano.computeMessageSize(3, element);
            }

            size += WireFormatNano.computeWireSize(this.unknownFieldData);
            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 10, 18 and 26 map to fields 1, 2 and 3, all length-delimited. All three are
         * singular, so a repeated occurrence overwrites. The last key wins, and value and options
         * are replaced by freshly read messages.
         */
        @Override
        public final MessageNano mergeFrom (
                CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = 
                            new ArrayList<>();
                    }

                    if (!WireFormatNano.storeUnknownField(
                            this.unknownFieldData, input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    this.key = input.readString();
                    break;
                }
                case 18: {
                    this.value = new TypeSystem.Value();
                    input.readMessage(this.value);
                    break;
                }
                case 26: {
                    // The fresh Rule's own mergeFrom reads this entry and appends into its
                    // initially empty lists.
                    this.options = new Rule();
                    input.readMessage(this.options);
                    break;
                }
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Key goes first to match field 1, then value and options in field order.
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }

            if (this.value != null) {
                TypeSystem.Value element = this.value;
                output.writeMessage(2, element);
            }

            if (this.options != null) {
                Rule element = this.options;
                output.writeMessage(3, element);
            }

            WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
        }

        /**
         * Compares options first, then key, value and unknown data. The order changes only which
         * mismatch ends the check, not the result.
         */
        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Property)) {
                return false;
            }
            Property other = (Property) obj;
            // options is compared through Rule.equals, which reaches down into each Range.
            if (this.options == null) {
                if (other.options != null) {
                    return false;
                }
            }
            else if (!this.options.equals(other.options)) {
                return false;
            }
            if (this.key == null) {
                if (other.key != null) {
                    return false;
                }
            }
            else if (!this.key.equals(other.key)) {
                return false;
            }
            if (this.value == null) {
                if (other.value != null) {
                    return false;
                }
            }
            else if (!this.value.equals(other.value)) {
                return false;
            }
            if (this.unknownFieldData == null) {
                if (other.unknownFieldData != null) {
                    return false;
                }
            }
            else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
            return true;
        }

        /**
         * A default Property (key "", null value and options, no unknown data) hashes to 17 * 31^4
         * = 15699857, since "" contributes 0 just like a null.
         */
        @Override
        public final int hashCode() {
            int result = 17;
            result = 31 * result + (this.key == null ? 0 : this.key.hashCode());
            result = 31 * result + (this.value == null ? 0 : this.value.hashCode());
            result = 31 * result + (this.options == null ? 0 : this.options.hashCode());
            result = 31 * result + (this.unknownFieldData == null ? 0 : this.unknownFieldData.hashCode());
            return result;
        }
    }

    /**
     * Holds three repeated lists: TypeSystem values as fields 1 and 2 and Range messages as field
     * 3. All three are arrays that start empty.
     */
    public final class Rule extends ExtendableMessageNano {
        public static final Rule[] EMPTY_ARRAY = new Rule[0];
        /**
         * mergeFrom appends to this list, so parsing into a Rule that already holds values extends
         * it rather than replacing it.
         */
        public TypeSystem.Value[] primaryValues = TypeSystem.Value.EMPTY_ARRAY;
        public TypeSystem.Value[] secondaryValues = TypeSystem.Value.EMPTY_ARRAY;
        public Range[] ranges = Range.EMPTY_ARRAY;

        /**
         * Sums one computeMessageSize per element of each list. Each list uses a one-byte tag,
         * since fields 1 to 3 with wire type 2 give tags 10, 18 and 26, all below 128.
         */
        @Override
        public final int getSerializedSize() {
            int size = 0;

            // Each TypeSystem.Value costs its tag byte, its length prefix and its own serialized
            // size.
            if (this.primaryValues != null) {
                for (int i = 0; i < this.primaryValues.length; i++) {
                    TypeSystem.Value element = this.primaryValues[i];
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }

            if (this.secondaryValues != null) {
                for (int i = 0; i < this.secondaryValues.length; i++) {
                    TypeSystem.Value element = this.secondaryValues[i];
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }

            if (this.ranges != null) {
                for (int i = 0; i < this.ranges.length; i++) {
                    Range element = this.ranges[i];
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }

            // Unknown data is added once, after the three lists.
            size += WireFormatNano.computeWireSize(this.unknownFieldData);
            this.cachedSize = size;
            return size;
        }

        /**
         * Three repeated message fields share one pattern per tag: count the run, grow the array,
         * copy old entries and fill new slots. Each list grows independently. Interleaved input
         * such as field 1, field 3, field 1 produces two separate growth steps for primaryValues,
         * each keeping earlier entries in order.
         */
        @Override
        public final MessageNano mergeFrom (
                CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = 
                            new ArrayList<>();
                    }

                    if (!WireFormatNano.storeUnknownField(
                            this.unknownFieldData, input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // A null primaryValues is treated as empty, so a caller may clear the list
                    // with null before merging.
                    int i = this.primaryValues == null ? 0 : this.primaryValues.length;
                    TypeSystem.Value[] newArray = new TypeSystem.Value[i + arrayLength];
                    if (this.primaryValues != null) {
                        System.arraycopy(
                            /* src 		  */this.primaryValues,
                            /* srcPos     */ 0,
                            /* Dst        */newArray,
                            /* dstPos     */ 0,
                            /* length     */i);
                    }
                    this.primaryValues = newArray;
                    // Reads each value in place into a fresh TypeSystem.Value. The readTag after
                    // it skips the tag 10 of the next element in the run.
                    for (; i < this.primaryValues.length - 1; i++) {
                        this.primaryValues[i] =
                            new TypeSystem.Value();
                        input.readMessage(this.primaryValues[i]);
                        input.readTag();
                    }
                    this.primaryValues[i] =
                            new TypeSystem.Value();
                    input.readMessage(this.primaryValues[i]);
                    break;
                }
                case 18: {
                    // secondaryValues uses tag 18, so runs of field 2 are counted apart from field
                    // 1 even though both lists hold the same message type.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.secondaryValues == null ? 0 : this.secondaryValues.length;
                    TypeSystem.Value[] newArray = new TypeSystem.Value[i + arrayLength];
                    if (this.secondaryValues != null) {
                        System.arraycopy(
                            /* src 		  */this.secondaryValues,
                            /* srcPos     */ 0,
                            /* Dst        */newArray,
                            /* dstPos     */ 0,
                            /* length     */i);
                    }
                    this.secondaryValues = newArray;
                    for (; i < this.secondaryValues.length - 1; i++) {
                        this.secondaryValues[i] =
                            new TypeSystem.Value();
                        input.readMessage(this.secondaryValues[i]);
                        input.readTag();
                    }
                    this.secondaryValues[i] =
                            new TypeSystem.Value();
                    input.readMessage(this.secondaryValues[i]);
                    break;
                }
                // Range entries use tag 26. readMessage limits each Range.mergeFrom to the bytes
                // of that one length-delimited entry.
                case 26: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.ranges == null ? 0 : this.ranges.length;
                    Range[] newArray = new Range[i + arrayLength];
                    if (this.ranges != null) {
                        System.arraycopy(
                            /* src 		  */this.ranges,
                            /* srcPos     */ 0,
                            /* Dst        */newArray,
                            /* dstPos     */ 0,
                            /* length     */i);
                    }
                    this.ranges = newArray;
                    // Each new Range starts with max at its initializer value, so an entry whose
                    // bytes lack field 3 reads back with max 2147483647.
                    for (; i < this.ranges.length - 1; i++) {
                        this.ranges[i] =
                            new Range();
                        input.readMessage(this.ranges[i]);
                        input.readTag();
                    }
                    this.ranges[i] =
                            new Range();
                    input.readMessage(this.ranges[i]);
                    break;
                }
                }
            }
        }

        /**
         * Writes every element of primaryValues, then secondaryValues, then ranges. All entries of
         * one field come out together even if they were interleaved on input. A round trip can
         * therefore reorder bytes while keeping each list's own order.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Null and empty lists both write nothing, so after a round trip a null list reads
            // back as the empty default.
            if (this.primaryValues != null) {
                for (int i = 0; i < this.primaryValues.length; i++) {
                    TypeSystem.Value element = this.primaryValues[i];
                    output.writeMessage(1, element);
                }
            }

            if (this.secondaryValues != null) {
                for (int i = 0; i < this.secondaryValues.length; i++) {
                    TypeSystem.Value element = this.secondaryValues[i];
                    output.writeMessage(2, element);
                }
            }

            if (this.ranges != null) {
                for (int i = 0; i < this.ranges.length; i++) {
                    Range element = this.ranges[i];
                    output.writeMessage(3, element);
                }
            }

            WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
        }

        /**
         * Each list is compared with Arrays.equals, so both length and element order must match.
         */
        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Rule)) {
                return false;
            }
            Rule other = (Rule) obj;
            // Each TypeSystem.Value is compared by its own equals.
            if (!Arrays.equals(this.primaryValues, other.primaryValues)) {
                return false;
            }
            if (!Arrays.equals(this.secondaryValues, other.secondaryValues)) {
                return false;
            }
            if (!Arrays.equals(this.ranges, other.ranges)) {
                return false;
            }
            if (this.unknownFieldData == null) {
                if (other.unknownFieldData != null) {
                    return false;
                }
            }
            else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
            return true;
        }

        /**
         * Folds the lists in declared order, then unknown data. With three empty lists and no
         * unknown data the result is 17 * 31 = 527, because empty arrays add no step.
         */
        @Override
        public final int hashCode() {
            int result = 17;

            // A null list multiplies result by 31 once, while an empty list leaves it unchanged,
            // so null and empty hash differently.
            if (this.primaryValues == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.primaryValues.length; i++) {
                    result = 31 * result + (this.primaryValues[i] == null ? 0 : this.primaryValues[i].hashCode());
                }
            }

            if (this.secondaryValues == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.secondaryValues.length; i++) {
                    result = 31 * result + (this.secondaryValues[i] == null ? 0 : this.secondaryValues[i].hashCode());
                }
            }

            if (this.ranges == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.ranges.length; i++) {
                    result = 31 * result + (this.ranges[i] == null ? 0 : this.ranges[i].hashCode());
                }
            }
            result = 31 * result + (this.unknownFieldData == null ? 0 : this.unknownFieldData.hashCode());
            return result;
        }
    }

    /**
     * Five scalar fields: a name, two 64-bit bounds, a flag and a duration. Instances appear in
     * Rule.ranges.
     */
    public final class Range extends ExtendableMessageNano {
        public static final Range[] EMPTY_ARRAY = new Range[0];
        /**
         * Field 1; the empty default is omitted.
         */
        public String name = "";
        /**
         * Encoded as an int64 varint. Zero is the default and is left off the wire.
         */
        public long min = 0L;
        /**
         * The default equals Integer.MAX_VALUE held as a long, and only other values are written.
         * A Range with max 2147483647 and one that never set max therefore encode identically.
         */
        public long max = 2147483647L;
        public boolean enabled = false;
        /**
         * Field 5, written only when non-zero.
         */
        public long duration = 0L;

        /**
         * Each field counts only when it differs from its default, mirroring writeTo. Example:
         * name "a" and min 5 with everything else at default gives 3 bytes for the string (tag,
         * length, one character) and 2 for min (tag 16 and a one-byte varint), 5 in all. A
         * negative bound costs 10 varint bytes, since int64 values are not zigzag-encoded.
         */
        @Override
        public final int getSerializedSize() {
            int size = 0;

            if (!this.name.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }

            if (this.min != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.min);
            }

            // The test is against 2147483647, not 0, so a max of 0 is written explicitly and costs
            // 2 bytes.
            if (this.max != 2147483647L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.max);
            }

            // A true flag costs 2 bytes, tag 32 and one value byte; false is skipped.
            if (this.enabled)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(4, this.enabled);
            }

            if (this.duration != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(5, this.duration);
            }

            size += WireFormatNano.computeWireSize(this.unknownFieldData);
            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 10 is the length-delimited name. Tags 16, 24, 32 and 40 are fields 2 to 5 with the
         * varint wire type, since (field << 3) | 0 leaves just the shifted number. Every field is
         * singular, so later occurrences overwrite earlier ones.
         */
        @Override
        public final MessageNano mergeFrom (
                CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = 
                            new ArrayList<>();
                    }

                    if (!WireFormatNano.storeUnknownField(
                            this.unknownFieldData, input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    this.name = input.readString();
                    break;
                }
                case 16: {
                    // readInt64 reads a varint, so negative bounds written by writeInt64 decode
                    // back to the same long.
                    this.min = input.readInt64();
                    break;
                }
                case 24: {
                    // Input lacking field 3 leaves max at its initializer value, not at 0.
                    this.max = input.readInt64();
                    break;
                }
                case 32: {
                    this.enabled = input.readBool();
                    break;
                }
                case 40: {
                    this.duration = input.readInt64();
                    break;
                }
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }

            if (this.min != 0L) {
                output.writeInt64(2, this.min);
            }

            if (this.max != 2147483647L) {
                output.writeInt64(3, this.max);
            }

            if (this.enabled) {
                output.writeBool(4, this.enabled);
            }

            if (this.duration != 0L) {
                output.writeInt64(5, this.duration);
            }

            WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
        }

        /**
         * Only name and unknownFieldData are references; the longs and the boolean compare with !=
         * for exact equality.
         */
        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Range)) {
                return false;
            }
            Range other = (Range) obj;
            if (this.name == null) {
                if (other.name != null) {
                    return false;
                }
            }
            else if (!this.name.equals(other.name)) {
                return false;
            }
            if (this.min != other.min) {
                return false;
            }
            if (this.max != other.max) {
                return false;
            }
            if (this.enabled != other.enabled) {
                return false;
            }
            if (this.duration != other.duration) {
                return false;
            }
            if (this.unknownFieldData == null) {
                if (other.unknownFieldData != null) {
                    return false;
                }
            }
            else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
            return true;
        }

        /**
         * Each long is folded to an int by XOR-ing its upper 32 bits onto its lower 32, as
         * Long.hashCode does. Example: max at its default 2147483647 has upper bits 0, so it
         * contributes 2147483647 unchanged, and min 0 contributes 0. The boolean adds 1 for true
         * and 2 for false.
         */
        @Override
        public final int hashCode() {
            int result = 17;
            result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
            result = 31 * result + (int) (this.min ^ this.min >>> 32);
            result = 31 * result + (int) (this.max ^ this.max >>> 32);
            result = 31 * result + (this.enabled ? 1 : 2);
            result = 31 * result + (int) (this.duration ^ this.duration >>> 32);
            result = 31 * result + (this.unknownFieldData == null ? 0 : this.unknownFieldData.hashCode());
            return result;
        }
    }

    /**
     * The largest message, with nine repeated lists: tagIds, labels and ruleNames of strings,
     * TypeSystem values, Parameter entries, three Predicate lists and Macro entries. It also has
     * four scalar strings, an optional Scale, a float weight, a flag and an int level. Field
     * numbers run from 1 to 19 with 8 and 11 unused, so input fields 8 or 11 land in
     * unknownFieldData.
     */
    public final class TagDefinition extends ExtendableMessageNano {
        public static final TagDefinition[] EMPTY_ARRAY = new TagDefinition[0];
        /**
         * Field 19, the highest number, so it is written last even though declared first. Its tag
         * 154 needs two varint bytes.
         */
        public String[] ruleNames = WireFormatNano.EMPTY_STRING_ARRAY;
        /**
         * Field 1, repeated strings. The same name is used for int lists in Macro and Sampling,
         * but here each entry is a string.
         */
        public String[] tagIds = WireFormatNano.EMPTY_STRING_ARRAY;
        /**
         * Field 2, repeated TypeSystem values.
         */
        public TypeSystem.Value[] values = TypeSystem.Value.EMPTY_ARRAY;
        public Parameter[] parameters = Parameter.EMPTY_ARRAY;
        /**
         * rules, negativeRules and positiveRules share the Predicate type but are fields 4, 5 and
         * 6. Only their tags 34, 42 and 50 keep them apart on the wire.
         */
        public Predicate[] rules = Predicate.EMPTY_ARRAY;
        public Predicate[] negativeRules = Predicate.EMPTY_ARRAY;
        public Predicate[] positiveRules = Predicate.EMPTY_ARRAY;
        public Macro[] macros = Macro.EMPTY_ARRAY;
        public String name = "";
        public String type = "";
        /**
         * Defaults to the string "0" rather than "", and every default check in size and write
         * code compares with "0". An id of "" is therefore written as an explicit empty string.
         */
        public String id = "0";
        public String description = "";
        public Scale scale = null;
        /**
         * Written as field 15 only when not equal to 0f. Since -0f == 0f in Java, a weight of -0f
         * is skipped and reads back as 0f.
         */
        public float weight = 0f;
        /**
         * Field 18, written only when true.
         */
        public boolean enabled = false;
        /**
         * Field 16, repeated strings with a two-byte tag of 130.
         */
        public String[] labels = WireFormatNano.EMPTY_STRING_ARRAY;
        /**
         * Int32 field 17, written only when non-zero.
         */
        public int level = 0;

        /**
         * Sizes each repeated string field by summing every element's length-prefixed size and
         * adding one tag per element. The tag costs one byte for tagIds (tag 10) and two for
         * labels (tag 130) and ruleNames (tag 154), since tags of 128 or more need a second varint
         * byte. Example: tagIds {"ab", "c"} costs 3 + 2 for the strings plus 2 tag bytes, 7 in
         * all; the same two strings as labels cost 9.
         */
        @Override
        public final int getSerializedSize() {
            int size = 0;

            if (this.tagIds != null && this.tagIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.tagIds.length; i++) {
                    String element = this.tagIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeStringSizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.tagIds.length);
            }

            // values, parameters, rules, negativeRules, positiveRules and macros are message
            // lists. Each element costs computeMessageSize under fields 2 to 7.
            if (this.values != null) {
                for (int i = 0; i < this.values.length; i++) {
                    TypeSystem.Value element = this.values[i];
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }

            if (this.parameters != null) {
                for (int i = 0; i < this.parameters.length; i++) {
                    Parameter element = this.parameters[i];
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }

            if (this.rules != null) {
                for (int i = 0; i < this.rules.length; i++) {
                    Predicate element = this.rules[i];
                    size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                }
            }

            if (this.negativeRules != null) {
                for (int i = 0; i < this.negativeRules.length; i++) {
                    Predicate element = this.negativeRules[i];
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }

            if (this.positiveRules != null) {
                for (int i = 0; i < this.positiveRules.length; i++) {
                    Predicate element = this.positiveRules[i];
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }

            if (this.macros != null) {
                for (int i = 0; i < this.macros.length; i++) {
                    Macro element = this.macros[i];
                    size += CodedOutputByteBufferNano.computeMessageSize(7, element);
                }
            }

            if (!this.name.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.name);
            }

            if (!this.type.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.type);
            }

            if (!this.id.equals("0"))
            {
                size += CodedOutputByteBufferNano.computeStringSize(12, this.id);
            }

            if (!this.description.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.description);
            }

            // A present Scale counts even when all its fields are defaults. It then costs 2 bytes:
            // tag 114 and a zero length.
            if (this.scale != null)
            {
                Scale element = this.scale;
                size += CodedOutputByteBufferNano.computeMessageSize(14, element);
            }

            if (this.weight != 0f)
            {
                // computeFloatSize comes to a fixed 5 bytes here: one tag byte for 125 and four
                // for the float.
                size += CodedOutputByteBufferNano.computeFloatSize(15, this.weight);
            }

            if (this.labels != null && this.labels.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.labels.length; i++) {
                    String element = this.labels[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeStringSizeNoTag(element);
                }
                size += tempSize;
                // The factor is 2 here, not 1, because tag 130 encodes as two varint bytes.
                size += (2 * this.labels.length);
            }

            if (this.level != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(17, this.level);
            }

            if (this.enabled)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(18, this.enabled);
            }

            if (this.ruleNames != null && this.ruleNames.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.ruleNames.length; i++) {
                    String element = this.ruleNames[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeStringSizeNoTag(element);
                }
                size += tempSize;
                // Tag 154 also takes two bytes, so ruleNames pays 2 tag bytes per element, like
                // labels.
                size += (2 * this.ruleNames.length);
            }

            size += WireFormatNano.computeWireSize(this.unknownFieldData);
            this.cachedSize = size;
            return size;
        }

        /**
         * Length-delimited fields use (field << 3) | 2, so 74, 82, 98, 106 and 114 are fields 9,
         * 10, 12, 13 and 14. Tag 125 is field 15 as a 32-bit float, 136 and 144 are the varint
         * fields 17 and 18, and 130 and 154 are the string lists 16 and 19. Repeated fields
         * append, singular ones overwrite, and scale is replaced by a freshly read Scale.
         */
        @Override
        public final MessageNano mergeFrom (
                CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = 
                            new ArrayList<>();
                    }

                    if (!WireFormatNano.storeUnknownField(
                            this.unknownFieldData, input, tag)) {
                        return this;
                    }
                    break;
                }
                // Unlike the message lists, the three string lists read their current length with
                // no null check. tagIds, labels and ruleNames must therefore be non-null arrays
                // before merging; the defaults satisfy this.
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.tagIds.length;
                    String[] newArray = new String[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.tagIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.tagIds = newArray;
                    // Strings are read inline with readString rather than readMessage. The readTag
                    // after every element but the last skips the repeated tag 10.
                    for (; i < this.tagIds.length - 1; i++) {
                        this.tagIds[i] =
                            input.readString();
                        input.readTag();
                    }
                    this.tagIds[i] =
                            input.readString();
                    break;
                }
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    // Message lists tolerate null and start from length 0.
                    int i = this.values == null ? 0 : this.values.length;
                    TypeSystem.Value[] newArray = new TypeSystem.Value[i + arrayLength];
                    if (this.values != null) {
                        System.arraycopy(
                            /* src 		  */this.values,
                            /* srcPos     */ 0,
                            /* Dst        */newArray,
                            /* dstPos     */ 0,
                            /* length     */i);
                    }
                    this.values = newArray;
                    for (; i < this.values.length - 1; i++) {
                        this.values[i] =
                            new TypeSystem.Value();
                        input.readMessage(this.values[i]);
                        input.readTag();
                    }
                    this.values[i] =
                            new TypeSystem.Value();
                    input.readMessage(this.values[i]);
                    break;
                }
                case 26: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // Each Parameter is read whole by its own mergeFrom, so its key and value come
                    // back even when they are 0.
                    int i = this.parameters == null ? 0 : this.parameters.length;
                    Parameter[] newArray = new Parameter[i + arrayLength];
                    if (this.parameters != null) {
                        System.arraycopy(
                            /* src 		  */this.parameters,
                            /* srcPos     */ 0,
                            /* Dst        */newArray,
                            /* dstPos     */ 0,
                            /* length     */i);
                    }
                    this.parameters = newArray;
                    for (; i < this.parameters.length - 1; i++) {
                        this.parameters[i] =
                            new Parameter();
                        input.readMessage(this.parameters[i]);
                        input.readTag();
                    }
                    this.parameters[i] =
                            new Parameter();
                    input.readMessage(this.parameters[i]);
                    break;
                }
                case 34: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    // rules, negativeRules and positiveRules run the same code with tags 34, 42
                    // and 50. An entry's tag alone decides which list it joins.
                    int i = this.rules == null ? 0 : this.rules.length;
                    Predicate[] newArray = new Predicate[i + arrayLength];
                    if (this.rules != null) {
                        System.arraycopy(
                            /* src 		  */this.rules,
                            /* srcPos     */ 0,
                            /* Dst        */newArray,
                            /* dstPos     */ 0,
                            /* length     */i);
                    }
                    this.rules = newArray;
                    for (; i < this.rules.length - 1; i++) {
                        this.rules[i] =
                            new Predicate();
                        input.readMessage(this.rules[i]);
                        input.readTag();
                    }
                    this.rules[i] =
                            new Predicate();
                    input.readMessage(this.rules[i]);
                    break;
                }
                case 42: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    int i = this.negativeRules == null ? 0 : this.negativeRules.length;
                    Predicate[] newArray = new Predicate[i + arrayLength];
                    if (this.negativeRules != null) {
                        System.arraycopy(
                            /* src 		  */this.negativeRules,
                            /* srcPos     */ 0,
                            /* Dst        */newArray,
                            /* dstPos     */ 0,
                            /* length     */i);
                    }
                    this.negativeRules = newArray;
                    for (; i < this.negativeRules.length - 1; i++) {
                        this.negativeRules[i] =
                            new Predicate();
                        input.readMessage(this.negativeRules[i]);
                        input.readTag();
                    }
                    this.negativeRules[i] =
                            new Predicate();
                    input.readMessage(this.negativeRules[i]);
                    break;
                }
                case 50: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i = this.positiveRules == null ? 0 : this.positiveRules.length;
                    Predicate[] newArray = new Predicate[i + arrayLength];
                    if (this.positiveRules != null) {
                        System.arraycopy(
                            /* src 		  */this.positiveRules,
                            /* srcPos     */ 0,
                            /* Dst        */newArray,
                            /* dstPos     */ 0,
                            /* length     */i);
                    }
                    this.positiveRules = newArray;
                    for (; i < this.positiveRules.length - 1; i++) {
                        this.positiveRules[i] =
                            new Predicate();
                        input.readMessage(this.positiveRules[i]);
                        input.readTag();
                    }
                    this.positiveRules[i] =
                            new Predicate();
                    input.readMessage(this.positiveRules[i]);
                    break;
                }
                case 58: {
                    // Each Macro reads its ten int lists into a fresh instance.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    int i = this.macros == null ? 0 : this.macros.length;
                    Macro[] newArray = new Macro[i + arrayLength];
                    if (this.macros != null) {
                        System.arraycopy(
                            /* src 		  */this.macros,
                            /* srcPos     */ 0,
                            /* Dst        */newArray,
                            /* dstPos     */ 0,
                            /* length     */i);
                    }
                    this.macros = newArray;
                    for (; i < this.macros.length - 1; i++) {
                        this.macros[i] =
                            new Macro();
                        input.readMessage(this.macros[i]);
                        input.readTag();
                    }
                    this.macros[i] =
                            new Macro();
                    input.readMessage(this.macros[i]);
                    break;
                }
                case 74: {
                    this.name = input.readString();
                    break;
                }
                case 82: {
                    this.type = input.readString();
                    break;
                }
                case 98: {
                    // An explicit id of "0" in the input reads back the same as no id at all, and
                    // writeTo later omits it.
                    this.id = input.readString();
                    break;
                }
                case 106: {
                    this.description = input.readString();
                    break;
                }
                // Replacing rather than merging means that two field 14 entries in one input keep
                // only the last Scale.
                case 114: {
                    this.scale = new Scale();
                    input.readMessage(this.scale);
                    break;
                }
                // Tag 125 is field 15 with wire type 5, the fixed 4-byte encoding readFloat
                // expects.
                case 125: {
                    this.weight = input.readFloat();
                    break;
                }
                // getRepeatedFieldArrayLength gets the full tag value 130 so it matches the run of
                // labels entries.
                case 130: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 130);
                    int i = this.labels.length;
                    String[] newArray = new String[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.labels,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.labels = newArray;
                    for (; i < this.labels.length - 1; i++) {
                        this.labels[i] =
                            input.readString();
                        input.readTag();
                    }
                    this.labels[i] =
                            input.readString();
                    break;
                }
                // Plain int32 varint; a negative level written by writeInt32 is read back
                // unchanged.
                case 136: {
                    this.level = input.readInt32();
                    break;
                }
                case 144: {
                    this.enabled = input.readBool();
                    break;
                }
                // Field 19 may arrive anywhere in the input, not only last, and is appended to
                // ruleNames wherever it appears.
                case 154: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 154);
                    int i = this.ruleNames.length;
                    String[] newArray = new String[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.ruleNames,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.ruleNames = newArray;
                    for (; i < this.ruleNames.length - 1; i++) {
                        this.ruleNames[i] =
                            input.readString();
                        input.readTag();
                    }
                    this.ruleNames[i] =
                            input.readString();
                    break;
                }
                }
            }
        }

        /**
         * Emits fields 1 to 7, then 9, 10, 12, 13, 14, 15, 16, 17, 18 and 19, in that numeric
         * order whatever order they were parsed in. Each skip test matches getSerializedSize. An
         * id of "0", a weight of 0f, a level of 0, a false enabled, empty strings and a null scale
         * produce no bytes.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.tagIds != null) {
                for (int i = 0; i < this.tagIds.length; i++) {
                    String element = this.tagIds[i];
                    output.writeString(1, element);
                }
            }

            if (this.values != null) {
                for (int i = 0; i < this.values.length; i++) {
                    TypeSystem.Value element = this.values[i];
                    output.writeMessage(2, element);
                }
            }

            if (this.parameters != null) {
                for (int i = 0; i < this.parameters.length; i++) {
                    Parameter element = this.parameters[i];
                    output.writeMessage(3, element);
                }
            }

            if (this.rules != null) {
                for (int i = 0; i < this.rules.length; i++) {
                    Predicate element = this.rules[i];
                    output.writeMessage(4, element);
                }
            }

            if (this.negativeRules != null) {
                for (int i = 0; i < this.negativeRules.length; i++) {
                    Predicate element = this.negativeRules[i];
                    output.writeMessage(5, element);
                }
            }

            if (this.positiveRules != null) {
                for (int i = 0; i < this.positiveRules.length; i++) {
                    Predicate element = this.positiveRules[i];
                    output.writeMessage(6, element);
                }
            }

            if (this.macros != null) {
                for (int i = 0; i < this.macros.length; i++) {
                    Macro element = this.macros[i];
                    output.writeMessage(7, element);
                }
            }

            if (!this.name.equals("")) {
                output.writeString(9, this.name);
            }

            if (!this.type.equals("")) {
                output.writeString(10, this.type);
            }

            if (!this.id.equals("0")) {
                output.writeString(12, this.id);
            }

            if (!this.description.equals("")) {
                output.writeString(13, this.description);
            }

            if (this.scale != null) {
                Scale element = this.scale;
                output.writeMessage(14, element);
            }

            if (this.weight != 0f) {
                output.writeFloat(15, this.weight);
            }

            // Labels go out with one tag 16 per element, after weight and before level.
            if (this.labels != null) {
                for (int i = 0; i < this.labels.length; i++) {
                    String element = this.labels[i];
                    output.writeString(16, element);
                }
            }

            if (this.level != 0) {
                output.writeInt32(17, this.level);
            }

            if (this.enabled) {
                output.writeBool(18, this.enabled);
            }

            if (this.ruleNames != null) {
                for (int i = 0; i < this.ruleNames.length; i++) {
                    String element = this.ruleNames[i];
                    output.writeString(19, element);
                }
            }

            WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
        }

        /**
         * Compares all seventeen declared fields plus unknown data. The nine arrays are compared
         * in element order with Arrays.equals, the strings and scale null-aware, weight by its bit
         * pattern, and the int and boolean fields directly.
         */
        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TagDefinition)) {
                return false;
            }
            TagDefinition other = (TagDefinition) obj;
            if (!Arrays.equals(this.ruleNames, other.ruleNames)) {
                return false;
            }
            if (!Arrays.equals(this.tagIds, other.tagIds)) {
                return false;
            }
            if (!Arrays.equals(this.values, other.values)) {
                return false;
            }
            if (!Arrays.equals(this.parameters, other.parameters)) {
                return false;
            }
            if (!Arrays.equals(this.rules, other.rules)) {
                return false;
            }
            if (!Arrays.equals(this.negativeRules, other.negativeRules)) {
                return false;
            }
            if (!Arrays.equals(this.positiveRules, other.positiveRules)) {
                return false;
            }
            if (!Arrays.equals(this.macros, other.macros)) {
                return false;
            }
            // String fields are non-null by default; the null branches matter only after a caller
            // assigns null.
            if (this.name == null) {
                if (other.name != null) {
                    return false;
                }
            }
            else if (!this.name.equals(other.name)) {
                return false;
            }
            if (this.type == null) {
                if (other.type != null) {
                    return false;
                }
            }
            else if (!this.type.equals(other.type)) {
                return false;
            }
            if (this.id == null) {
                if (other.id != null) {
                    return false;
                }
            }
            else if (!this.id.equals(other.id)) {
                return false;
            }
            if (this.description == null) {
                if (other.description != null) {
                    return false;
                }
            }
            else if (!this.description.equals(other.description)) {
                return false;
            }
            // scale compares through Scale.equals, including its mode, min, max and unknown data.
            if (this.scale == null) {
                if (other.scale != null) {
                    return false;
                }
            }
            else if (!this.scale.equals(other.scale)) {
                return false;
            }
            // Compared by their bits, as the hash reads them: NaN equals NaN, 0f differs from -0f.
            if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(other.weight)) {
                return false;
            }
            if (this.enabled != other.enabled) {
                return false;
            }
            if (!Arrays.equals(this.labels, other.labels)) {
                return false;
            }
            if (this.level != other.level) {
                return false;
            }
            if (this.unknownFieldData == null) {
                if (other.unknownFieldData != null) {
                    return false;
                }
            }
            else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
            return true;
        }

        /**
         * Folds fields in the same order equals checks them: array elements one by one, then the
         * strings, scale, weight, enabled, labels, level and unknown data. A default TagDefinition
         * still gets a non-zero contribution from id, because "0" hashes to 48.
         */
        @Override
        public final int hashCode() {
            int result = 17;

            if (this.ruleNames == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.ruleNames.length; i++) {
                    result = 31 * result + (this.ruleNames[i] == null ? 0 : this.ruleNames[i].hashCode());
                }
            }

            if (this.tagIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.tagIds.length; i++) {
                    result = 31 * result + (this.tagIds[i] == null ? 0 : this.tagIds[i].hashCode());
                }
            }

            if (this.values == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.values.length; i++) {
                    result = 31 * result + (this.values[i] == null ? 0 : this.values[i].hashCode());
                }
            }

            if (this.parameters == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.parameters.length; i++) {
                    result = 31 * result + (this.parameters[i] == null ? 0 : this.parameters[i].hashCode());
                }
            }

            if (this.rules == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.rules.length; i++) {
                    result = 31 * result + (this.rules[i] == null ? 0 : this.rules[i].hashCode());
                }
            }

            if (this.negativeRules == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.negativeRules.length; i++) {
                    result = 31 * result + (this.negativeRules[i] == null ? 0 : this.negativeRules[i].hashCode());
                }
            }

            if (this.positiveRules == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.positiveRules.length; i++) {
                    result = 31 * result + (this.positiveRules[i] == null ? 0 : this.positiveRules[i].hashCode());
                }
            }

            if (this.macros == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.macros.length; i++) {
                    result = 31 * result + (this.macros[i] == null ? 0 : this.macros[i].hashCode());
                }
            }

            result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
            result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
            result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
            result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
            result = 31 * result + (this.scale == null ? 0 : this.scale.hashCode());
            // floatToIntBits maps every NaN to one bit pattern, so all NaN weights hash alike,
            // consistent with the bit comparison in equals.
            result = 31 * result + (Float.floatToIntBits(this.weight));
            result = 31 * result + (this.enabled ? 1 : 2);

            if (this.labels == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.labels.length; i++) {
                    result = 31 * result + (this.labels[i] == null ? 0 : this.labels[i].hashCode());
                }
            }

            result = 31 * result + (this.level);
            result = 31 * result + (this.unknownFieldData == null ? 0 : this.unknownFieldData.hashCode());
            return result;
        }

        /**
         * Decodes a standalone TagDefinition from bytes, the same message type Container holds as
         * field 2, through the library's MessageNano.mergeFrom.
         */
        public static TagDefinition parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TagDefinition(), data);
        }
    }

    /**
     * Three int32 fields. mode defaults to 1 and accepts only 1, 2 or 3 on input; min and max
     * default to 0.
     */
    public final class Scale extends ExtendableMessageNano {
        public static final Scale[] EMPTY_ARRAY = new Scale[0];
        /**
         * The default of 1 is also the fallback for unrecognised values in mergeFrom, and writeTo
         * omits it. An input mode of 9 therefore reads as 1 and is then written as no field at
         * all.
         */
        public int mode = 1;
        public int min = 0;
        public int max = 0;

        /**
         * Example: mode 2, min 0 and max 300 cost 2 bytes for mode (tag 8, value 2) and 3 for max
         * (tag 24 plus a two-byte varint for 300), 5 in all.
         */
        @Override
        public final int getSerializedSize() {
            int size = 0;

            if (this.mode != 1)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.mode);
            }

            if (this.min != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.min);
            }

            if (this.max != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.max);
            }

            size += WireFormatNano.computeWireSize(this.unknownFieldData);
            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8, 16 and 24 are fields 1 to 3 as varints; only mode is validated.
         */
        @Override
        public final MessageNano mergeFrom (
                CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = 
                            new ArrayList<>();
                    }

                    if (!WireFormatNano.storeUnknownField(
                            this.unknownFieldData, input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    int enumValue = input.readInt32();
                    // Only 1, 2 and 3 are accepted; anything else falls back to 1.
                    if (enumValue != 1 && enumValue != 2 && enumValue != 3) {
                        this.mode = 1;
                        break;
                    }
                    this.mode = enumValue;
                    break;
                }
                case 16: {
                    this.min = input.readInt32();
                    break;
                }
                case 24: {
                    this.max = input.readInt32();
                    break;
                }
                }
            }
        }

        /**
         * mode is written whenever it is not 1. After parsing that means 2 or 3, but a caller may
         * assign any other value directly and it is written as is.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.mode != 1) {
                output.writeInt32(1, this.mode);
            }

            if (this.min != 0) {
                output.writeInt32(2, this.min);
            }

            if (this.max != 0) {
                output.writeInt32(3, this.max);
            }

            WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
        }

        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Scale)) {
                return false;
            }
            Scale other = (Scale) obj;
            if (this.mode != other.mode) {
                return false;
            }
            if (this.min != other.min) {
                return false;
            }
            if (this.max != other.max) {
                return false;
            }
            if (this.unknownFieldData == null) {
                if (other.unknownFieldData != null) {
                    return false;
                }
            }
            else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
            return true;
        }

        /**
         * Plain ints are added in directly. A default Scale gives 17 * 31 + 1 = 528, then 528 * 31
         * * 31 * 31 = 15729648 after min, max and the null unknown data.
         */
        @Override
        public final int hashCode() {
            int result = 17;
            result = 31 * result + (this.mode);
            result = 31 * result + (this.min);
            result = 31 * result + (this.max);
            result = 31 * result + (this.unknownFieldData == null ? 0 : this.unknownFieldData.hashCode());
            return result;
        }
    }

    /**
     * Ten repeated int32 lists numbered 1 to 10, each written unpacked with one tag per element.
     * The reader handles only the varint tags 8 to 80. A packed list for any of these fields,
     * which would use wire type 2, is kept as unknown data.
     */
    public final class Macro extends ExtendableMessageNano {
        public static final Macro[] EMPTY_ARRAY = new Macro[0];
        /**
         * Field 1; int ids, unlike the string list of the same name in TagDefinition.
         */
        public int[] tagIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] blockingIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] setupIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] teardownIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] inclusionIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] exclusionIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] fireIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] paramIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] valueIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] indexes = WireFormatNano.EMPTY_INT_ARRAY;

        /**
         * For each non-empty list, sums the varint size of every value and adds one byte per
         * element for the tag, since tags 8 to 80 fit in one byte. Example: tagIds {1, 200} costs
         * 1 + 2 value bytes plus 2 tag bytes, 5 in all. A negative value costs 10 value bytes,
         * because int32 negatives are sign-extended to 64 bits.
         */
        @Override
        public final int getSerializedSize() {
            int size = 0;

            if (this.tagIds != null && this.tagIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.tagIds.length; i++) {
                    int element = this.tagIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.tagIds.length);
            }

            if (this.blockingIds != null && this.blockingIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.blockingIds.length; i++) {
                    int element = this.blockingIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.blockingIds.length);
            }

            if (this.setupIds != null && this.setupIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.setupIds.length; i++) {
                    int element = this.setupIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.setupIds.length);
            }

            if (this.teardownIds != null && this.teardownIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.teardownIds.length; i++) {
                    int element = this.teardownIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.teardownIds.length);
            }

            if (this.inclusionIds != null && this.inclusionIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.inclusionIds.length; i++) {
                    int element = this.inclusionIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.inclusionIds.length);
            }

            if (this.exclusionIds != null && this.exclusionIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.exclusionIds.length; i++) {
                    int element = this.exclusionIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.exclusionIds.length);
            }

            if (this.fireIds != null && this.fireIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.fireIds.length; i++) {
                    int element = this.fireIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.fireIds.length);
            }

            if (this.paramIds != null && this.paramIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.paramIds.length; i++) {
                    int element = this.paramIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.paramIds.length);
            }

            if (this.valueIds != null && this.valueIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.valueIds.length; i++) {
                    int element = this.valueIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.valueIds.length);
            }

            if (this.indexes != null && this.indexes.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.indexes.length; i++) {
                    int element = this.indexes[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.indexes.length);
            }

            // Unknown data, such as packed-encoded lists, is counted here and written back
            // unchanged by writeTo.
            size += WireFormatNano.computeWireSize(this.unknownFieldData);
            this.cachedSize = size;
            return size;
        }

        /**
         * One block per field, keyed by tag (field << 3): 8, 16, 24 and so on up to 80 for fields
         * 1 to 10. Each block counts the run of equal tags, copies the old array into a longer one
         * and reads the new values in place. It consumes the tag between values but not the one
         * after the last. These blocks read .length directly, so no list may be null when merging.
         */
        @Override
        public final MessageNano mergeFrom (
                CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = 
                            new ArrayList<>();
                    }

                    if (!WireFormatNano.storeUnknownField(
                            this.unknownFieldData, input, tag)) {
                        return this;
                    }
                    break;
                }
                // Example: tagIds holds {4} and the input has three field 1 values in a row. The
                // new array has 4 slots, {4} is copied to slot 0, slots 1 and 2 are filled in the
                // loop and slot 3 after it.
                case 8: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = this.tagIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.tagIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.tagIds = newArray;
                    for (; i < this.tagIds.length - 1; i++) {
                        this.tagIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.tagIds[i] =
                            input.readInt32();
                    break;
                }
                case 16: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = this.blockingIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.blockingIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.blockingIds = newArray;
                    for (; i < this.blockingIds.length - 1; i++) {
                        this.blockingIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.blockingIds[i] =
                            input.readInt32();
                    break;
                }
                case 24: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                    int i = this.setupIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.setupIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.setupIds = newArray;
                    for (; i < this.setupIds.length - 1; i++) {
                        this.setupIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.setupIds[i] =
                            input.readInt32();
                    break;
                }
                case 32: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
                    int i = this.teardownIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.teardownIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.teardownIds = newArray;
                    for (; i < this.teardownIds.length - 1; i++) {
                        this.teardownIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.teardownIds[i] =
                            input.readInt32();
                    break;
                }
                case 40: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 40);
                    int i = this.inclusionIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.inclusionIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.inclusionIds = newArray;
                    for (; i < this.inclusionIds.length - 1; i++) {
                        this.inclusionIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.inclusionIds[i] =
                            input.readInt32();
                    break;
                }
                case 48: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 48);
                    int i = this.exclusionIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.exclusionIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.exclusionIds = newArray;
                    for (; i < this.exclusionIds.length - 1; i++) {
                        this.exclusionIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.exclusionIds[i] =
                            input.readInt32();
                    break;
                }
                case 56: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 56);
                    int i = this.fireIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.fireIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.fireIds = newArray;
                    for (; i < this.fireIds.length - 1; i++) {
                        this.fireIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.fireIds[i] =
                            input.readInt32();
                    break;
                }
                case 64: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 64);
                    int i = this.paramIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.paramIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.paramIds = newArray;
                    for (; i < this.paramIds.length - 1; i++) {
                        this.paramIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.paramIds[i] =
                            input.readInt32();
                    break;
                }
                case 72: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 72);
                    int i = this.valueIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.valueIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.valueIds = newArray;
                    for (; i < this.valueIds.length - 1; i++) {
                        this.valueIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.valueIds[i] =
                            input.readInt32();
                    break;
                }
                // Field 10 uses tag 80, still a single byte.
                case 80: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 80);
                    int i = this.indexes.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.indexes,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.indexes = newArray;
                    for (; i < this.indexes.length - 1; i++) {
                        this.indexes[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.indexes[i] =
                            input.readInt32();
                    break;
                }
                }
            }
        }

        /**
         * Writes each list in field order with one writeInt32 per element, each carrying its own
         * tag.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.tagIds != null) {
                for (int i = 0; i < this.tagIds.length; i++) {
                    int element = this.tagIds[i];
                    output.writeInt32(1, element);
                }
            }

            if (this.blockingIds != null) {
                for (int i = 0; i < this.blockingIds.length; i++) {
                    int element = this.blockingIds[i];
                    output.writeInt32(2, element);
                }
            }

            if (this.setupIds != null) {
                for (int i = 0; i < this.setupIds.length; i++) {
                    int element = this.setupIds[i];
                    output.writeInt32(3, element);
                }
            }

            if (this.teardownIds != null) {
                for (int i = 0; i < this.teardownIds.length; i++) {
                    int element = this.teardownIds[i];
                    output.writeInt32(4, element);
                }
            }

            if (this.inclusionIds != null) {
                for (int i = 0; i < this.inclusionIds.length; i++) {
                    int element = this.inclusionIds[i];
                    output.writeInt32(5, element);
                }
            }

            if (this.exclusionIds != null) {
                for (int i = 0; i < this.exclusionIds.length; i++) {
                    int element = this.exclusionIds[i];
                    output.writeInt32(6, element);
                }
            }

            if (this.fireIds != null) {
                for (int i = 0; i < this.fireIds.length; i++) {
                    int element = this.fireIds[i];
                    output.writeInt32(7, element);
                }
            }

            if (this.paramIds != null) {
                for (int i = 0; i < this.paramIds.length; i++) {
                    int element = this.paramIds[i];
                    output.writeInt32(8, element);
                }
            }

            if (this.valueIds != null) {
                for (int i = 0; i < this.valueIds.length; i++) {
                    int element = this.valueIds[i];
                    output.writeInt32(9, element);
                }
            }

            if (this.indexes != null) {
                for (int i = 0; i < this.indexes.length; i++) {
                    int element = this.indexes[i];
                    output.writeInt32(10, element);
                }
            }

            WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
        }

        /**
         * Compares the ten lists in an order unrelated to field numbers; only content and element
         * order decide the result.
         */
        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Macro)) {
                return false;
            }
            Macro other = (Macro) obj;
            // Arrays.equals on int arrays compares length and values in place, so {1, 2} and {2,
            // 1} differ.
            if (!Arrays.equals(this.blockingIds, other.blockingIds)) {
                return false;
            }
            if (!Arrays.equals(this.exclusionIds, other.exclusionIds)) {
                return false;
            }
            if (!Arrays.equals(this.fireIds, other.fireIds)) {
                return false;
            }
            if (!Arrays.equals(this.tagIds, other.tagIds)) {
                return false;
            }
            if (!Arrays.equals(this.paramIds, other.paramIds)) {
                return false;
            }
            if (!Arrays.equals(this.valueIds, other.valueIds)) {
                return false;
            }
            if (!Arrays.equals(this.setupIds, other.setupIds)) {
                return false;
            }
            if (!Arrays.equals(this.indexes, other.indexes)) {
                return false;
            }
            if (!Arrays.equals(this.inclusionIds, other.inclusionIds)) {
                return false;
            }
            if (!Arrays.equals(this.teardownIds, other.teardownIds)) {
                return false;
            }
            if (this.unknownFieldData == null) {
                if (other.unknownFieldData != null) {
                    return false;
                }
            }
            else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
            return true;
        }

        /**
         * Adds each int directly. Because empty arrays add no step, tagIds {1} with empty
         * blockingIds and empty tagIds with blockingIds {1} both hash to 528 before the
         * unknown-data step, though equals still tells them apart.
         */
        @Override
        public final int hashCode() {
            int result = 17;

            if (this.tagIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.tagIds.length; i++) {
                    result = 31 * result + (this.tagIds[i]);
                }
            }

            if (this.blockingIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.blockingIds.length; i++) {
                    result = 31 * result + (this.blockingIds[i]);
                }
            }

            if (this.setupIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.setupIds.length; i++) {
                    result = 31 * result + (this.setupIds[i]);
                }
            }

            if (this.teardownIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.teardownIds.length; i++) {
                    result = 31 * result + (this.teardownIds[i]);
                }
            }

            if (this.inclusionIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.inclusionIds.length; i++) {
                    result = 31 * result + (this.inclusionIds[i]);
                }
            }

            if (this.exclusionIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.exclusionIds.length; i++) {
                    result = 31 * result + (this.exclusionIds[i]);
                }
            }

            if (this.fireIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.fireIds.length; i++) {
                    result = 31 * result + (this.fireIds[i]);
                }
            }

            if (this.paramIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.paramIds.length; i++) {
                    result = 31 * result + (this.paramIds[i]);
                }
            }

            if (this.valueIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.valueIds.length; i++) {
                    result = 31 * result + (this.valueIds[i]);
                }
            }

            if (this.indexes == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.indexes.length; i++) {
                    result = 31 * result + (this.indexes[i]);
                }
            }
            result = 31 * result + (this.unknownFieldData == null ? 0 : this.unknownFieldData.hashCode());
            return result;
        }
    }

    /**
     * Holds required (field 1), type (field 2), repeated argIds (field 3), index (field 4) and
     * negate (field 6). There is no field 5, so input field 5 is kept as unknown data.
     */
    public final class Predicate extends ExtendableMessageNano {
        public static final Predicate[] EMPTY_ARRAY = new Predicate[0];
        /**
         * Read and written unpacked, with tag 24 per element.
         */
        public int[] argIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int type = 0;
        public int index = 0;
        /**
         * negate is field 6 and required is field 1; each is written only when true.
         */
        public boolean negate = false;
        public boolean required = false;

        /**
         * Example: required true, type 0, argIds {7, 8}, index 0 and negate false cost 2 bytes for
         * required, 2 for type and 2 + 2 for argIds, 8 in all.
         */
        @Override
        public final int getSerializedSize() {
            int size = 0;

            if (this.required)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(1, this.required);
            }

            // The type is always serialized, even when it is 0.
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);

            // argIds follow the unpacked pattern: the value bytes plus one tag byte per element.
            if (this.argIds != null && this.argIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.argIds.length; i++) {
                    int element = this.argIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.argIds.length);
            }

            if (this.index != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.index);
            }

            if (this.negate)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(6, this.negate);
            }

            size += WireFormatNano.computeWireSize(this.unknownFieldData);
            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8, 16, 24, 32 and 48 are fields 1, 2, 3, 4 and 6 as varints. Only argIds
         * accumulates; the rest take their last occurrence. argIds must be non-null before
         * merging, because its length is read without a check.
         */
        @Override
        public final MessageNano mergeFrom (
                CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = 
                            new ArrayList<>();
                    }

                    if (!WireFormatNano.storeUnknownField(
                            this.unknownFieldData, input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // required is field 1 even though it is declared last.
                    this.required = input.readBool();
                    break;
                }
                case 16: {
                    this.type = input.readInt32();
                    break;
                }
                case 24: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                    int i = this.argIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.argIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.argIds = newArray;
                    for (; i < this.argIds.length - 1; i++) {
                        this.argIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.argIds[i] =
                            input.readInt32();
                    break;
                }
                case 32: {
                    this.index = input.readInt32();
                    break;
                }
                case 48: {
                    this.negate = input.readBool();
                    break;
                }
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.required) {
                output.writeBool(1, this.required);
            }

            // Written with no default test, so even a default Predicate produces 2 bytes here: tag
            // 16 and a zero.
            output.writeInt32(2, this.type);

            if (this.argIds != null) {
                for (int i = 0; i < this.argIds.length; i++) {
                    int element = this.argIds[i];
                    output.writeInt32(3, element);
                }
            }

            if (this.index != 0) {
                output.writeInt32(4, this.index);
            }

            if (this.negate) {
                output.writeBool(6, this.negate);
            }

            WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
        }

        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Predicate)) {
                return false;
            }
            Predicate other = (Predicate) obj;
            if (this.negate != other.negate) {
                return false;
            }
            if (this.type != other.type) {
                return false;
            }
            if (!Arrays.equals(this.argIds, other.argIds)) {
                return false;
            }
            if (this.index != other.index) {
                return false;
            }
            if (this.required != other.required) {
                return false;
            }
            if (this.unknownFieldData == null) {
                if (other.unknownFieldData != null) {
                    return false;
                }
            }
            else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
            return true;
        }

        /**
         * argIds elements come first, then type, index and the two booleans as 1 or 2. A default
         * Predicate goes 17, 527, 16337, 506449, 15699921 and finally 486697551 after the null
         * unknown data.
         */
        @Override
        public final int hashCode() {
            int result = 17;

            if (this.argIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.argIds.length; i++) {
                    result = 31 * result + (this.argIds[i]);
                }
            }

            result = 31 * result + (this.type);
            result = 31 * result + (this.index);
            result = 31 * result + (this.negate ? 1 : 2);
            result = 31 * result + (this.required ? 1 : 2);
            result = 31 * result + (this.unknownFieldData == null ? 0 : this.unknownFieldData.hashCode());
            return result;
        }
    }

    /**
     * A pair of int32 values, key as field 1 and value as field 2. Both appear on the wire even at
     * 0, so a default Parameter encodes as 4 bytes: tag 8, 0, tag 16, 0.
     */
    public final class Parameter extends ExtendableMessageNano {
        public static final Parameter[] EMPTY_ARRAY = new Parameter[0];
        public int key = 0;
        public int value = 0;

        @Override
        public final int getSerializedSize() {
            int size = 0;

            // Both fields are always serialized, even when they are 0.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.key);
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.value);

            size += WireFormatNano.computeWireSize(this.unknownFieldData);
            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8 and 16 overwrite key and value; any other tag is preserved in unknownFieldData.
         */
        @Override
        public final MessageNano mergeFrom (
                CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = 
                            new ArrayList<>();
                    }

                    if (!WireFormatNano.storeUnknownField(
                            this.unknownFieldData, input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.key = input.readInt32();
                    break;
                }
                case 16: {
                    this.value = input.readInt32();
                    break;
                }
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            output.writeInt32(1, this.key);
            output.writeInt32(2, this.value);

            WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
        }

        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Parameter)) {
                return false;
            }
            Parameter other = (Parameter) obj;
            if (this.key != other.key) {
                return false;
            }
            if (this.value != other.value) {
                return false;
            }
            if (this.unknownFieldData == null) {
                if (other.unknownFieldData != null) {
                    return false;
                }
            }
            else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
            return true;
        }

        /**
         * A default Parameter hashes to 17 * 31 * 31 * 31 = 506447, because all three folded
         * values are 0.
         */
        @Override
        public final int hashCode() {
            int result = 17;
            result = 31 * result + (this.key);
            result = 31 * result + (this.value);
            result = 31 * result + (this.unknownFieldData == null ? 0 : this.unknownFieldData.hashCode());
            return result;
        }
    }

    /**
     * Seven fields: four repeated int32 lists (fields 1, 2, 3 and 5) and three int32 scalars
     * (version 4, flags 6, mode 7). A static EXTENSION handle ties the type to field number 101.
     */
    public final class Sampling extends ExtendableMessageNano {
        public static final Sampling[] EMPTY_ARRAY = new Sampling[0];
        /**
         * Built by Extension.create from field number 101 and an ExtensionMessageFactory instance.
         * As a static final field, it is created once, when Sampling is first initialised.
         */
        public static final Extension<Sampling>
            EXTENSION = Extension.create(
                101,
                new ExtensionMessageFactory());
        /**
         * Fields 1, 2 and 3 are unpacked int32 lists, read from tags 8, 16 and 24.
         */
        public int[] tagIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] ruleIds = WireFormatNano.EMPTY_INT_ARRAY;
        public int[] macroIds = WireFormatNano.EMPTY_INT_ARRAY;
        /**
         * Scalar field 4 sits between list fields 3 and 5, so writeTo emits it between macroIds
         * and blockIds.
         */
        public int version = 0;
        /**
         * Field 5, read from tag 40 as a list like the first three.
         */
        public int[] blockIds = WireFormatNano.EMPTY_INT_ARRAY;
        /**
         * flags is field 6 and mode field 7. Neither is range-checked, unlike Scale.mode.
         */
        public int flags = 0;
        public int mode = 0;

        /**
         * Lists cost one tag byte per element plus each value's varint size. Scalars cost their
         * tag and varint only when non-zero. Example: version 1 and mode 3 with empty lists come
         * to 4 bytes.
         */
        @Override
        public final int getSerializedSize() {
            int size = 0;

            if (this.tagIds != null && this.tagIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.tagIds.length; i++) {
                    int element = this.tagIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.tagIds.length);
            }

            if (this.ruleIds != null && this.ruleIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.ruleIds.length; i++) {
                    int element = this.ruleIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.ruleIds.length);
            }

            if (this.macroIds != null && this.macroIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.macroIds.length; i++) {
                    int element = this.macroIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.macroIds.length);
            }

            if (this.version != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.version);
            }

            if (this.blockIds != null && this.blockIds.length > 0) {
                int tempSize = 0;

                for (int i = 0; i < this.blockIds.length; i++) {
                    int element = this.blockIds[i];
                    tempSize +=
                        CodedOutputByteBufferNano
                            .computeInt32SizeNoTag(element);
                }
                size += tempSize;
                size += (1 * this.blockIds.length);
            }

            if (this.flags != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.flags);
            }

            if (this.mode != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.mode);
            }

            size += WireFormatNano.computeWireSize(this.unknownFieldData);
            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8, 16, 24 and 40 append to the four lists; 32, 48 and 56 overwrite version, flags
         * and mode. A list that arrives in two runs split by another field is grown twice and
         * keeps both runs in order. The list blocks read .length directly, so those arrays must be
         * non-null.
         */
        @Override
        public final MessageNano mergeFrom (
                CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = 
                            new ArrayList<>();
                    }

                    if (!WireFormatNano.storeUnknownField(
                            this.unknownFieldData, input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = this.tagIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.tagIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.tagIds = newArray;
                    for (; i < this.tagIds.length - 1; i++) {
                        this.tagIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.tagIds[i] =
                            input.readInt32();
                    break;
                }
                case 16: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = this.ruleIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.ruleIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.ruleIds = newArray;
                    for (; i < this.ruleIds.length - 1; i++) {
                        this.ruleIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.ruleIds[i] =
                            input.readInt32();
                    break;
                }
                case 24: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                    int i = this.macroIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.macroIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.macroIds = newArray;
                    for (; i < this.macroIds.length - 1; i++) {
                        this.macroIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.macroIds[i] =
                            input.readInt32();
                    break;
                }
                case 32: {
                    this.version = input.readInt32();
                    break;
                }
                case 40: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 40);
                    int i = this.blockIds.length;
                    int[] newArray = new int[i + arrayLength];
                    System.arraycopy(
                        /* src 		  */this.blockIds,
                        /* srcPos     */ 0,
                        /* Dst        */newArray,
                        /* dstPos     */ 0,
                        /* length     */i);
                    this.blockIds = newArray;
                    for (; i < this.blockIds.length - 1; i++) {
                        this.blockIds[i] =
                            input.readInt32();
                        input.readTag();
                    }
                    this.blockIds[i] =
                            input.readInt32();
                    break;
                }
                case 48: {
                    this.flags = input.readInt32();
                    break;
                }
                case 56: {
                    this.mode = input.readInt32();
                    break;
                }
                }
            }
        }

        /**
         * Writes fields 1 to 7 in order. Since version, flags and mode are skipped at 0, a
         * Sampling with empty lists and zero scalars writes nothing but its unknown data.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.tagIds != null) {
                for (int i = 0; i < this.tagIds.length; i++) {
                    int element = this.tagIds[i];
                    output.writeInt32(1, element);
                }
            }

            if (this.ruleIds != null) {
                for (int i = 0; i < this.ruleIds.length; i++) {
                    int element = this.ruleIds[i];
                    output.writeInt32(2, element);
                }
            }

            if (this.macroIds != null) {
                for (int i = 0; i < this.macroIds.length; i++) {
                    int element = this.macroIds[i];
                    output.writeInt32(3, element);
                }
            }

            if (this.version != 0) {
                output.writeInt32(4, this.version);
            }

            if (this.blockIds != null) {
                for (int i = 0; i < this.blockIds.length; i++) {
                    int element = this.blockIds[i];
                    output.writeInt32(5, element);
                }
            }

            if (this.flags != 0) {
                output.writeInt32(6, this.flags);
            }

            if (this.mode != 0) {
                output.writeInt32(7, this.mode);
            }

            WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
        }

        /**
         * Checks mode, macroIds and flags first, then the remaining lists and version; the order
         * affects only which mismatch returns false.
         */
        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Sampling)) {
                return false;
            }
            Sampling other = (Sampling) obj;
            if (this.mode != other.mode) {
                return false;
            }
            if (!Arrays.equals(this.macroIds, other.macroIds)) {
                return false;
            }
            if (this.flags != other.flags) {
                return false;
            }
            if (!Arrays.equals(this.tagIds, other.tagIds)) {
                return false;
            }
            if (!Arrays.equals(this.ruleIds, other.ruleIds)) {
                return false;
            }
            if (!Arrays.equals(this.blockIds, other.blockIds)) {
                return false;
            }
            if (this.version != other.version) {
                return false;
            }
            if (this.unknownFieldData == null) {
                if (other.unknownFieldData != null) {
                    return false;
                }
            }
            else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
            return true;
        }

        /**
         * Folds fields in field-number order, mixing list elements and scalars. version, flags and
         * mode always take a step, so a default Sampling hashes to 17 * 31^4 = 15699857 once the
         * null unknown data is included.
         */
        @Override
        public final int hashCode() {
            int result = 17;

            if (this.tagIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.tagIds.length; i++) {
                    result = 31 * result + (this.tagIds[i]);
                }
            }

            if (this.ruleIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.ruleIds.length; i++) {
                    result = 31 * result + (this.ruleIds[i]);
                }
            }

            if (this.macroIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.macroIds.length; i++) {
                    result = 31 * result + (this.macroIds[i]);
                }
            }

            result = 31 * result + (this.version);

            if (this.blockIds == null) {
                result = 31 * result;
            }
            else {
                for (int i = 0; i < this.blockIds.length; i++) {
                    result = 31 * result + (this.blockIds[i]);
                }
            }

            result = 31 * result + (this.flags);
            result = 31 * result + (this.mode);
            result = 31 * result + (this.unknownFieldData == null ? 0 : this.unknownFieldData.hashCode());
            return result;
        }
    }
}
