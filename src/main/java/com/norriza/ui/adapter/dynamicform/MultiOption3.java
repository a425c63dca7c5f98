/*
 * Shows a question with a read-only list of chosen options, one per line, and returns the list it
 * was given as the answer. Unlike the view type 5 item, it accepts a null list and then shows only
 * the question. It reports form type "multioptions" and view type 8.
 */
package com.norriza.ui.adapter.dynamicform;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.DynamicFormAdapter;

import java.util.List;

public class MultiOption3 extends DynamicFormAdapter.Item<MultiOption3.ViewHolder> {

    private Context context;

    private long formId;
    private String question;
    /**
     * May be null. In that case nothing is displayed in the options view, and getFormAnswers
     * returns null.
     */
    private List<String> answers;

    public MultiOption3(Context context, long formId, String question, List<String> answers) {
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
        // Entries are joined with "\n". For example, ["a", "b", "c"] displays as three lines. When
        // the list is null or empty, the options text is left as it was.
        if (answers != null && answers.size() > 0) {
            holder.options.setText(TextUtils.join("\n", answers));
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
        return "multioptions";
    }


    @Override
    public int getViewType() {
        return 8;
    }


}
