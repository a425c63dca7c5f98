/*
 * Shows a question with an editable text field and reports what the user typed as the answer. Each
 * bind empties the holder's options layout and builds a new EditText inside it. Before doing so,
 * it reads the text from the field of the previous bind so that typing survives rebinding.
 * getFormAnswers reads the current field directly, so it reflects live edits. The item reports
 * form type "input" and view type 3.
 */
package com.norriza.ui.adapter.dynamicform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.DynamicFormAdapter;

import java.util.ArrayList;
import java.util.List;

public class Input1 extends DynamicFormAdapter.Item<Input1.ViewHolder> {



    private Context context;

    private long formId;
    private String question;
    /**
     * Text that prefills the field. Only the first entry is used. After the first bind it is
     * replaced by whatever the previous field held.
     */
    private List<String> answered;

    public Input1(Context context, long formId, String question) {
        super();
        this.context = context;
        this.formId = formId;
        this.question = question;

    }

    public Input1(Context context, long formId, String question, List<String> answered) {
        super();
        this.context = context;
        this.formId = formId;
        this.question = question;
        this.answered = answered;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout options;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            options = (LinearLayout) v.findViewById(R.id.options);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);


        holder.title.setText(question);
        // edit is null until the first bind, so the answers given to the constructor are used only
        // then. Later binds take the text from the old field before it is dropped. For example, if
        // the user typed "abc", the next bind sets answered to ["abc"] and the new field starts
        // with "abc".
        if (edit != null) {
            answered = getFormAnswers();
        }
        holder.options.removeAllViews();
        edit = new EditText(context);
        edit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup.MarginLayoutParams) edit.getLayoutParams())
                .setMargins((int) context.getResources().getDimension(R.dimen.hpad), 0, (int) context.getResources().getDimension(R.dimen.hpad), 0);

        // Only a non-null, non-empty first entry prefills the field. An empty or null list leaves
        // the new field blank.
        if (answered != null && answered.size() > 0 && answered.get(0) != null && answered.get(0).length() > 0) {
            edit.setText(answered.get(0));
        }


        holder.options.addView(edit);


    }

    @Override
    public long getFormId() {
        return formId;
    }

    @Override
    public String getformQuestion() {
        return question;
    }


    /**
     * The field built by the latest bind. It is null before any bind, and getFormAnswers returns
     * an empty list in that state.
     */
    private EditText edit;

    @Override
    public List<String> getFormAnswers() {
        List<String> answers = new ArrayList<>();
        // Gives at most one entry. Empty text gives an empty list rather than [""], so a cleared
        // field counts as unanswered.
        if (edit != null && edit.getText() != null && edit.getText().length() > 0) {
            answers.add(edit.getText().toString());
        }
        return answers;
    }

    @Override
    public String getFormType() {
        return "input";
    }


    @Override
    public int getViewType() {
        return 3;
    }


}
