/*
 * build() returns a Gson that serializes only fields marked with @Expose, so fields carrying only
 * SerializedName are skipped.
 */
package com.pelrifen.tvserialvideostatus.api;

public class GsonProvider {

    public static class GsonHolder {

        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();

        public com.google.gson.Gson build() {
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            return gsonBuilder.create();
        }
    }
}
