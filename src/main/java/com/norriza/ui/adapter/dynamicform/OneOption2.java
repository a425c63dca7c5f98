/*
 * Shows a question and its chosen option as read-only text. Only the first answer entry is
 * displayed, and getFormAnswers returns the list it was given. The item reports form type
 * "one-option" and view type 4, which set it apart from the selectable one-option item.
 */
package com.norriza.ui.adapter.dynamicform;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.DynamicFormAdapter;

import java.util.List;

public class OneOption2 extends DynamicFormAdapter.Item<OneOption2.ViewHolder> {

    private Context context;

    private long formId;
    private String question;
    /**
     * Never altered here. It is displayed through its first entry and returned whole by
     * getFormAnswers.
     */
    private List<String> answers;

    public OneOption2(Context context, long formId, String question, List<String> answers) {
        super();
        this.context = context;
        this.formId = formId;
        this.question = question;
        this.answers = answers;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView options;


        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            options = (TextView) v.findViewById(R.id.options);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);


        holder.title.setText(question);
        // answers must be non-null, because size() is called with no check. For example, ["Option
        // B"] displays "Option B". When the list is empty, the options text is left as it was.
        if (answers.size() > 0) {
            holder.options.setText(answers.get(0));
        }

    }

    @Override
    public long getFormId() {
        return formId;
    }

    @Override
    public String getformQuestion() {
        return question;
    }



    @Override
    public List<String> getFormAnswers() {
        return answers;
    }

    @Override
    public String getFormType() {
        return "one-option";
    }


    @Override
    public int getViewType() {
        return 4;
    }


}
