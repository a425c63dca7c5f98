/*
 * Shows a question with a SelectableEditText offering the options, and reports the current
 * selection as the single answer. Each bind empties the holder's layout and builds a new
 * SelectableEditText. Before doing so, it reads the selection from the previous one so the choice
 * survives rebinding. getFormAnswers reads the live selection. The item reports form type
 * "one-option" and view type 1.
 */
package com.norriza.ui.adapter.dynamicform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.DynamicFormAdapter;
import com.norriza.ui.view.SelectableEditText;

import java.util.ArrayList;
import java.util.List;

public class OneOption1 extends DynamicFormAdapter.Item<OneOption1.ViewHolder> {


    private Context context;


    private long formId;
    private String question;
    private List<String> options;

    /**
     * The selection to restore. Only the first entry is used. After the first bind it is replaced
     * by the selection read from the previous view.
     */
    private List<String> selected;

    public OneOption1(Context context, long formId, String question, List<String> options) {
        super();
        this.context = context;
        this.formId = formId;
        this.question = question;
        this.options = options;
    }

    public OneOption1(Context context, long formId, String question, List<String> options, List<String> selected) {
        super();
        this.context = context;
        this.formId = formId;
        this.question = question;
        this.options = options;
        this.selected = selected;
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

        // selectable is null until the first bind, so the selection given to the constructor
        // applies only then. Later binds carry over the previous view's selection, or an empty
        // list if nothing was chosen.
        if (selectable != null) {
            selected = getFormAnswers();
        }
        holder.options.removeAllViews();
        selectable = new SelectableEditText(context);
        selectable.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup.MarginLayoutParams) selectable.getLayoutParams())
                .setMargins((int) context.getResources().getDimension(R.dimen.hpad), 0, (int) context.getResources().getDimension(R.dimen.hpad), 0);


        // options must be non-null, since toArray is called on it. The array is built in list
        // order.
        String[] optionArray = options.toArray(new String[options.size()]);
        selectable.setMenuOptions(optionArray, optionArray);
        // Only a non-null, non-empty first entry is applied as the selection. Otherwise the new
        // view starts with no selection.
        if (selected != null && selected.size() > 0 && selected.get(0) != null && selected.get(0).length() > 0) {
            selectable.setSelection(selected.get(0));
        }
        holder.options.addView(selectable);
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
     * The view built by the latest bind. It is null before the first bind, and getFormAnswers then
     * returns an empty list.
     */
    private SelectableEditText selectable;

    @Override
    public List<String> getFormAnswers() {
        List<String> answers = new ArrayList<>();
        // Returns at most one entry. An empty or null selection gives an empty list.
        if (selectable != null && selectable.getSelection() != null && selectable.getSelection().length() > 0) {
            answers.add(selectable.getSelection());
        }
        return answers;
    }

    @Override
    public String getFormType() {
        return "one-option";
    }


    @Override
    public int getViewType() {
        return 1;
    }

}
