/*
 * Holds one work-experience record as ten string fields, with dates and status included, stored
 * exactly as given and null until set. Several accessor names drop part of their field's name, so
 * code that binds properties by accessor name sees resume, entry, quit, company, job and create
 * rather than the field names.
 */
package com.eltetor.bean;

import java.io.Serializable;

public class WorkExperienceBean implements Serializable {

    private String id;
    private String resumeId;
    private String entryTime;
    private String quitTime;
    private String companyName;
    private String post;
    private String jobContent;
    private String status;
    private String seqence;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads resumeId; setResume below writes the same field.
     */
    public String getResume() {
        return resumeId;
    }

    public void setResume(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getEntry() {
        return entryTime;
    }

    public void setEntry(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getQuit() {
        return quitTime;
    }

    public void setQuit(String quitTime) {
        this.quitTime = quitTime;
    }

    public String getCompany() {
        return companyName;
    }

    public void setCompany(String companyName) {
        this.companyName = companyName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    /**
     * getJob and setJob read and write jobContent.
     */
    public String getJob() {
        return jobContent;
    }

    public void setJob(String jobContent) {
        this.jobContent = jobContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSeqence() {
        return seqence;
    }

    public void setSeqence(String seqence) {
        this.seqence = seqence;
    }

    /**
     * getCreate and setreate both reach createTime, though their names form no matching
     * getter-setter pair.
     */
    public String getCreate() {
        return createTime;
    }

    public void setreate(String createTime) {
        this.createTime = createTime;
    }
}
