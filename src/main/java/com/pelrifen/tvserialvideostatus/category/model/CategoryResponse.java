/*
 * Gson model for a response that carries two lists alongside whatever ApiResponse adds: categories
 * under the JSON key category and languages under language. The getters return the lists as
 * parsed, so a key absent from the JSON yields null.
 */
package com.pelrifen.tvserialvideostatus.category.model;

import com.pelrifen.tvserialvideostatus.widget.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse extends ApiResponse {
    @SerializedName("category")
    private List<Category> categories;

    @SerializedName("language")
    private List<Language> languages;

    public List<Category> getCategories() {
        return categories;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    /**
     * The logo field holds a relative path only; CategoryAdapter appends it to its fixed base
     * image URL.
     */
    public class Category {
        @SerializedName("id")
        private int categoryId;
        @SerializedName("logo")
        private String categoryLogo;
        @SerializedName("name")
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryLogo() {
            return categoryLogo;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }

    public static class Language {
        @SerializedName("id")
        private int languageId;
        /**
         * The language's display name is read from the JSON key value, not name.
         */
        @SerializedName("value")
        private String languageName;

        public int getLanguageId() {
            return languageId;
        }

        public String getLanguageName() {
            return languageName;
        }
    }
}
