package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the payment gateway to a PasarelaPOJO: the address of the payment page to open for the
 * buyer. After paying, the gateway sends the buyer to PasarelaPOJO.successUrl or failedUrl.
 */
public class EPasarelaJSON {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
