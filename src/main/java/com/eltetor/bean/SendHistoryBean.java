/*
 * Wraps a list of sent resume records; Gson maps the field directly, so the reply key is
 * historyResume.
 */
package com.eltetor.bean;

import java.io.Serializable;
import java.util.List;

public class SendHistoryBean implements Serializable {


    private List<SendResumeBean> historyResume;


    /**
     * The name differs from the setter's; both still refer to the same field.
     */
    public List<SendResumeBean> getHistroy() {
        return historyResume;
    }
    public void setHistory(List<SendResumeBean> historyResume) {
        this.historyResume = historyResume;
    }
}
