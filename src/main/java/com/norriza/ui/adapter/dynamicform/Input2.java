/*
 * Shows a question together with a fixed, read-only answer. The first entry of the answer list is
 * written into the options TextView, and getFormAnswers returns the list it was given without
 * reading any view. The item reports form type "input" and view type 6, which set it apart from
 * the editable input item.
 */
package com.norriza.ui.adapter.dynamicform;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.DynamicFormAdapter;

import java.util.List;

public class Input2 extends DynamicFormAdapter.Item<Input2.ViewHolder> {

    private Context context;

    private long formId;
    private String question;
    /**
     * The list is never altered here. Only its first entry is displayed, but getFormAnswers
     * returns the whole list.
     */
    private List<String> answers;

    public Input2(Context context, long formId, String question, List<String> answers) {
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
        // answers must be non-null, because size() is called on it with no check. When the list is
        // empty, the options text is left as it was.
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
        return "input";
    }


    @Override
    public int getViewType() {
        return 6;
    }


}
