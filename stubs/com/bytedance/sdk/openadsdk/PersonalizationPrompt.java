// Stand-in for the CSJ dislike dialog's personalisation entry.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    private final String name;

    PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
