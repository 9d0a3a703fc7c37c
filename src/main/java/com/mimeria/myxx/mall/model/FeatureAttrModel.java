/*
 * Holds a list of features and a list of attribute definitions as two plain lists on an outer
 * class that is not Parcelable itself. Each nested entity implements Parcelable by writing its
 * fields in a fixed order and reading them back in that same order through a protected Parcel
 * constructor. A static CREATOR on each entity rebuilds single instances and arrays. AttrsEntity
 * carries an optional TextRuleEntity and a list of SelectValuesEntity. Each select value may hold
 * a ConstraintEntity of conflict and must rules and a nested list of child select values, so one
 * attribute's options form a tree.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeatureAttrModel {

    /**
     * Three fixed mode strings: "bool", "select" and "text". AttrsEntity.mode is a free String, so
     * nothing in this class ties its value to these constants.
     */
    public static final String mode_bool = "bool";
    public static final String mode_select = "select";
    public static final String mode_text = "text";

    public ArrayList<FeaturesEntity> features;
    public ArrayList<AttrsEntity> attrs;

    /**
     * A feature with a name, a code, a description and a checked flag.
     */
    public static class FeaturesEntity implements Parcelable {
        public String name;
        public String code;
        public String desc;
        public boolean isChecked;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.code);
            dest.writeString(this.desc);
            // The flag goes out as one byte, 1 for true and 0 for false, and the constructor reads
            // any non-zero byte back as true.
            dest.writeByte((byte) (isChecked ? 1 : 0));
        }

        public FeaturesEntity() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them. Parcel data carries no
         * field names, so adding or reordering a field in one method without the other shifts
         * every later read.
         */
        protected FeaturesEntity(Parcel in) {
            this.name = in.readString();
            this.code = in.readString();
            this.desc = in.readString();
            this.isChecked = in.readByte() != 0;
        }

        /**
         * The platform looks up a static field named CREATOR to rebuild a FeaturesEntity from a
         * Parcel and to allocate arrays of them.
         */
        public static final Creator<FeaturesEntity> CREATOR = new Creator<FeaturesEntity>() {
            @Override
            public FeaturesEntity createFromParcel(Parcel source) {
                return new FeaturesEntity(source);
            }

            @Override
            public FeaturesEntity[] newArray(int size) {
                return new FeaturesEntity[size];
            }
        };

    }

    /**
     * One attribute: its id and name, whether it is required and shown at first, its mode, an int
     * multiple, an optional text rule, a description and its selectable values.
     */
    public static class AttrsEntity implements Parcelable {
        public int id;
        public String name;
        public boolean required;
        public boolean init_show;
        public String mode;
        public int multiple;
        public TextRuleEntity text_rule;
        public String desc;
        public ArrayList<SelectValuesEntity> select_values;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeByte((byte) (this.required ? 1 : 0));
            dest.writeByte((byte) (this.init_show ? 1 : 0));
            dest.writeString(this.mode);
            dest.writeInt(this.multiple);
            // writeParcelable records the class name before the content and writes a null marker
            // when text_rule is null, so a missing rule comes back as null.
            dest.writeParcelable(this.text_rule, flags);
            dest.writeString(this.desc);
            // writeTypedList writes the list size, or -1 for a null list, followed by each
            // element's own writeToParcel output. createTypedArrayList in the constructor turns -1
            // back into null.
            dest.writeTypedList(this.select_values);
        }

        public AttrsEntity() {
        }

        protected AttrsEntity(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.required = in.readByte() != 0;
            this.init_show = in.readByte() != 0;
            this.mode = in.readString();
            this.multiple = in.readInt();
            this.text_rule = in.readParcelable(TextRuleEntity.class.getClassLoader());
            this.desc = in.readString();
            this.select_values = in.createTypedArrayList(SelectValuesEntity.CREATOR);
        }

        public static final Creator<AttrsEntity> CREATOR = new Creator<AttrsEntity>() {
            @Override
            public AttrsEntity createFromParcel(Parcel source) {
                return new AttrsEntity(source);
            }

            @Override
            public AttrsEntity[] newArray(int size) {
                return new AttrsEntity[size];
            }
        };

        /**
         * One option of an attribute. children holds sub-options of the same type, and the parcel
         * code recurses through them.
         */
        public static class SelectValuesEntity implements Parcelable {
            public int id;
            public String name;
            public String desc;
            public int parent_id;
            public String path;
            public String image;
            public ConstraintEntity constraint;
            public ArrayList<SelectValuesEntity> children;
            /**
             * attrId is neither written to nor read from the Parcel, so a copy rebuilt from a
             * Parcel always has attrId 0.
             */
            public int attrId;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.name);
                dest.writeString(this.desc);
                dest.writeInt(this.parent_id);
                dest.writeString(this.path);
                dest.writeString(this.image);
                dest.writeParcelable(this.constraint, flags);
                // Each child is written through this same method, so a tree three levels deep is
                // written depth first, with a size before each list of children. A null children
                // list writes -1 and ends that branch.
                dest.writeTypedList(this.children);
            }

            public SelectValuesEntity() {
            }

            protected SelectValuesEntity(Parcel in) {
                this.id = in.readInt();
                this.name = in.readString();
                this.desc = in.readString();
                this.parent_id = in.readInt();
                this.path = in.readString();
                this.image = in.readString();
                this.constraint = in.readParcelable(ConstraintEntity.class.getClassLoader());
                this.children = in.createTypedArrayList(SelectValuesEntity.CREATOR);
            }

            public static final Creator<SelectValuesEntity> CREATOR = new Creator<SelectValuesEntity>() {
                @Override
                public SelectValuesEntity createFromParcel(Parcel source) {
                    return new SelectValuesEntity(source);
                }

                @Override
                public SelectValuesEntity[] newArray(int size) {
                    return new SelectValuesEntity[size];
                }
            };
        }
    }

    /**
     * Rules attached to a select value: conflict and must, each a list of attribute-id and value
     * pairs. A null list comes back as null after parcelling.
     */
    public static class ConstraintEntity implements Parcelable {
        public List<ConflictOrMustEntity> conflict;
        public List<ConflictOrMustEntity> must;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.conflict);
            dest.writeTypedList(this.must);
        }

        public ConstraintEntity() {
        }

        protected ConstraintEntity(Parcel in) {
            this.conflict = in.createTypedArrayList(ConflictOrMustEntity.CREATOR);
            this.must = in.createTypedArrayList(ConflictOrMustEntity.CREATOR);
        }

        public static final Creator<ConstraintEntity> CREATOR = new Creator<ConstraintEntity>() {
            @Override
            public ConstraintEntity createFromParcel(Parcel source) {
                return new ConstraintEntity(source);
            }

            @Override
            public ConstraintEntity[] newArray(int size) {
                return new ConstraintEntity[size];
            }
        };
    }

    /**
     * Names one attribute by attr_id, together with a list of its values as strings.
     */
    public static class ConflictOrMustEntity implements Parcelable {
        public int attr_id;
        public List<String> attr_values;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.attr_id);
            // writeStringList writes the size and then each string. createStringArrayList reads
            // them back and turns a null list back into null.
            dest.writeStringList(this.attr_values);
        }

        public ConflictOrMustEntity() {
        }

        protected ConflictOrMustEntity(Parcel in) {
            this.attr_id = in.readInt();
            this.attr_values = in.createStringArrayList();
        }

        public static final Creator<ConflictOrMustEntity> CREATOR = new Creator<ConflictOrMustEntity>() {
            @Override
            public ConflictOrMustEntity createFromParcel(Parcel source) {
                return new ConflictOrMustEntity(source);
            }

            @Override
            public ConflictOrMustEntity[] newArray(int size) {
                return new ConflictOrMustEntity[size];
            }
        };
    }

    /**
     * Text rule for an attribute: prefix and suffix strings, an int num, two element strings, and
     * a max kept as a String rather than a number.
     */
    public static class TextRuleEntity implements Parcelable {
        public String prefix;
        public int num;
        public String el_join;
        public String el_type;
        public String suffix;
        public String max;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.prefix);
            dest.writeInt(this.num);
            dest.writeString(this.el_join);
            dest.writeString(this.el_type);
            dest.writeString(this.suffix);
            dest.writeString(this.max);
        }

        public TextRuleEntity() {
        }

        protected TextRuleEntity(Parcel in) {
            this.prefix = in.readString();
            this.num = in.readInt();
            this.el_join = in.readString();
            this.el_type = in.readString();
            this.suffix = in.readString();
            this.max = in.readString();
        }

        public static final Creator<TextRuleEntity> CREATOR = new Creator<TextRuleEntity>() {
            @Override
            public TextRuleEntity createFromParcel(Parcel source) {
                return new TextRuleEntity(source);
            }

            @Override
            public TextRuleEntity[] newArray(int size) {
                return new TextRuleEntity[size];
            }
        };
    }
}
