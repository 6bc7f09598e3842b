/*
 * FAQ entry with id, question and answer text, read-only.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 常见问题
 */
public class MineProblemBean {
    private String id;
    private String question;
    private String answer;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
