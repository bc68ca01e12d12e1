/*
 * Response whose data is a nested object holding a single reward flag.
 */
package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PublishTikoffResp extends CommonResponse implements Serializable {
    @Expose
    public PublishTikoff data;

    /**
     * PublishTikoff is static nested, so it can be created without an enclosing response. Its
     * reward flag is false by default.
     */
    public static class PublishTikoff {
        private boolean reward;

        public boolean isReward() {
            return reward;
        }

        public void setReward(boolean reward) {
            this.reward = reward;
        }
    }
}
