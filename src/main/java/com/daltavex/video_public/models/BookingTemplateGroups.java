/*
 * A tree of booking template groups. Each BookingGroup holds its templates and may nest sub-groups
 * of the same type to any depth, with parentGroupId linking back by id. Lists are null when absent
 * from the JSON.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookingTemplateGroups implements Serializable {

    @SerializedName("groups")
    private  List<BookingGroup> groups;

    public List<BookingGroup> getGroups() {
        return groups;
    }

    public static class BookingGroup implements Serializable {
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("parent_group")
        private String parentGroupId;

        /**
         * Recursive, so walking the tree must handle null or empty sub-group lists at each level.
         */
        @SerializedName("sub_groups")
        private List<BookingGroup> subGroups;

        @SerializedName("templates")
        private List<BookingTemplateInfo> templates;

        /**
         * Builds a group with no parent id and no sub-groups; both stay null.
         */
        public BookingGroup(String id, String name, List<BookingTemplateInfo> templates) {
            this.id = id;
            this.name = name;
            this.templates = templates;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getParentGroupId() {
            return parentGroupId;
        }

        public List<BookingGroup> getSubGroups() {
            return subGroups;
        }

        public List<BookingTemplateInfo> getTemplates() {
            return templates;
        }
    }

}
