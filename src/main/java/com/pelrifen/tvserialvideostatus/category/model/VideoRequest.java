/*
 * Request body for a video listing, serialized by Gson with the short keys c_id, l_id, order_by,
 * sort and page. The class has setters only, and any field left unset is sent as 0, the default
 * for an int.
 */
package com.pelrifen.tvserialvideostatus.category.model;

import com.google.gson.annotations.SerializedName;

public class VideoRequest {
    @SerializedName("c_id")
    private int categoryId;
    @SerializedName("l_id")
    private int languageId;
    @SerializedName("order_by")
    private int orderBy;
    @SerializedName("sort")
    private int sort;
    @SerializedName("page")
    private int page;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
