package com.pelrifen.tvserialvideostatus.widget;

import com.google.gson.annotations.SerializedName;

/**
 * The success flag and message that every reply of the server carries.
 */
public class ApiResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
