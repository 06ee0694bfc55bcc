// Stand-in for the Baidu voice recognition SDK's recognised-word candidate.
package com.baidu.voicerecognition.android;

public class Candidate {

    private final String word;

    public Candidate(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    @Override
    public String toString() {
        return word;
    }
}
