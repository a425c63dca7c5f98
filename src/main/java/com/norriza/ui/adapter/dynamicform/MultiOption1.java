/*
 * Shows a question with one checkbox per option, and reports the checked option labels as the
 * answer. Each bind discards the holder's boxes and rebuilds them from options, and optionsCheck
 * holds the boxes of the latest bind. Before rebuilding, the labels checked on the old boxes are
 * copied into selected, and addOption checks each new box whose label appears there.
 * getFormAnswers reads the live boxes. The item reports form type "multioptions" and view type 2.
 */
package com.norriza.ui.adapter.dynamicform;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.DynamicFormAdapter;
import com.norriza.ui.view.RectCheckBox;

import java.util.ArrayList;
import java.util.List;

public class MultiOption1 extends DynamicFormAdapter.Item<MultiOption1.ViewHolder> {


    private Context context;


    private long formId;
    private String question;
    private List<String> options;
    /**
     * Labels to start out checked. After the first bind this list is replaced by the labels
     * checked on the previous boxes.
     */
    private List<String> selected;

    public MultiOption1(Context context, long formId, String question, List<String> options) {
        super();
        this.context = context;
        this.formId = formId;
        this.question = question;
        this.options = options;
        optionsCheck = new ArrayList<>();
    }

    public MultiOption1(Context context, long formId, String question, List<String> options, List<String> selected) {
        super();
        this.context = context;
        this.formId = formId;
        this.question = question;
        this.options = options;
        optionsCheck = new ArrayList<>();
        this.selected = selected;
    }

    /**
     * Builds the item without a form id or question: formId stays 0 and question stays null, so
     * the bind hides the title.
     */
    public MultiOption1(Context context, List<String> options, List<String> selected) {
        super();
        this.context = context;
        this.options = options;
        optionsCheck = new ArrayList<>();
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
    public void onBindViewHolder(final ViewHolder holder) {
        super.onBindViewHolder(holder);

        if (question == null) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(question);
        }
        // options must be non-null. Each bind replaces the boxes in the layout and optionsCheck
        // with a new box for every option, keeping the boxes checked so far.
        if (!optionsCheck.isEmpty()) {
            // optionsCheck is empty only before the first bind (or when options is empty), so the
            // selection passed to the constructor is used only on the first bind.
            selected = getFormAnswers();
        }
        optionsCheck.clear();
        holder.options.removeAllViews();
        for (String option : options) {
            addOption(holder, option);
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



    /**
     * The checkboxes built by the latest bind, in the same order as options. getFormAnswers and
     * updateTitle both read from it.
     */
    private List<RectCheckBox> optionsCheck;

    @Override
    public List<String> getFormAnswers() {
        List<String> answers = new ArrayList<>();
        for (RectCheckBox option : optionsCheck) {
            // The answers follow option order, not the order in which boxes were checked. A box
            // with null text is skipped.
            if (option != null && option.isChecked() && option.getText() != null)
                answers.add(option.getText().toString());
        }

        return answers;
    }

    /**
     * Sets the title to the question followed by "[checked/total]". For example, with 2 of 5 boxes
     * checked, the title for "Colors" becomes "Colors [2/5]".
     */
    private void updateTitle(ViewHolder holder) {
        int count = 0;
        for (RectCheckBox option : optionsCheck) {
            if (option.isChecked()) {
                count++;
            }
        }
        holder.title.setText(question + " [" + count + "/" + optionsCheck.size() + "]");
    }

    private void addOption(final ViewHolder holder, String name) {
        RectCheckBox opt = new RectCheckBox(context);
        opt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        opt.setGravity(Gravity.LEFT);
        opt.setPadding((int) context.getResources().getDimension(R.dimen.hpad), 0, 0, 0);
        opt.setText(name);

        // A box is checked when its label exactly matches any entry in selected. compareTo
        // returning 0 means the strings are equal, so the match is case-sensitive. A duplicate
        // entry in selected just checks the box again.
        if (selected != null && selected.size() > 0) {
            for (int i = 0, size = selected.size(); i < size; i++) {
                if (selected.get(i) != null && selected.get(i).compareTo(name) == 0)
                    opt.setChecked(true);
            }

        }

        optionsCheck.add(opt);

        opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.options.addView(opt);
    }

    @Override
    public String getFormType() {
        return "multioptions";
    }


    @Override
    public int getViewType() {
        return 2;
    }

}
