/*
 * Shows the ad's filter words in a plain list. When a personalization prompt exists, its name is
 * appended as the last row. Tapping a row dismisses the dialog and passes the matching FilterWord
 * or prompt to whichever listener is set. A listener left null means that tap only closes the
 * dialog.
 */
package com.sollavio.unity.sdk.totiaoad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义不感兴趣弹窗：列出过滤词，最后一行是个性化推荐设置（有时），点哪一项就回调哪一项
 */
public class DislikeDialog extends Dialog {
    private OnDislikeItemClick mOnDislikeItemClick;
    private OnPersonalizationPromptClick mOnPersonalizationPromptClick;

    public DislikeDialog(Context context, final DislikeInfo dislikeInfo) {
        super(context);
        // Captured as final for the click listener, which maps row positions back to these
        // objects.
        final List<FilterWord> words = dislikeInfo.getFilterWords();
        final PersonalizationPrompt prompt = dislikeInfo.getPersonalizationPrompt();
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        // The prompt row is added only when one exists, so the list then has words.size() + 1
        // rows.
        if (prompt != null) {
            names.add(prompt.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before either callback runs, so a callback may open
                // another dialog or view.
                dismiss();
                // The first words.size() rows are filter words, and any later row is the prompt.
                // For example, with three words and a prompt, positions 0 to 2 give
                // words.get(position), and position 3 gives the prompt.
                if (position < words.size()) {
                    if (mOnDislikeItemClick != null) {
                        mOnDislikeItemClick.onItemClick(words.get(position));
                    }
                } else if (mOnPersonalizationPromptClick != null) {
                    mOnPersonalizationPromptClick.onClick(prompt);
                }
            }
        });
        setContentView(listView);
    }

    /**
     * Optional; it can be set after construction because the click handler reads the field at tap
     * time.
     */
    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        mOnPersonalizationPromptClick = onPersonalizationPromptClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }
}
