/*
 * Shows one document row: the name, an icon picked from docType and a status icon picked from
 * docStatus. docType holds a string resource id matched against the profile document labels, and
 * docStatus is matched against three status words. Unlike the club items, bind here takes only the
 * holder, with no position.
 */
package com.norriza.ui.adapter.doc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.DocAdapter;

public class DocItem1 extends DocAdapter.Item<DocItem1.ViewHolder> {

    private String docName;
    private String docStatus;
    /**
     * A string resource id, not an index; the switch compares it with R.string document labels.
     */
    private int docType;

    public DocItem1(int docType, String docName, String docStatus) {
        this.docType = docType;
        this.docName = docName;
        this.docStatus = docStatus;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView type;
        public ImageView status;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            type = (ImageView) itemView.findViewById(R.id.type);
            status = (ImageView) itemView.findViewById(R.id.status);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);

        holder.name.setText(docName);

        // A docType outside these six cases sets no image, so the view keeps whatever it showed
        // before.
        switch (docType){
            case R.string.sprofile_doc_photo_id_front:
                holder.type.setImageResource(R.drawable.ic_certiface_ico_id);
                break;
            case R.string.sprofile_doc_photo_id_back:
                holder.type.setImageResource(R.drawable.ic_doc_verso);
                break;
            case R.string.sprofile_doc_selfie_picture:
                holder.type.setImageResource(R.drawable.ic_certiface_ico_foto);
                break;
            case R.string.sprofile_doc_proof_of_residence:
                holder.type.setImageResource(R.drawable.ic_certiface_ico_comprov);
                break;
            case R.string.sprofile_doc_proof_of_nin:
                holder.type.setImageResource(R.drawable.ic_doc_verso);
                break;
            case R.string.sprofile_doc_criminal_record:
                holder.type.setImageResource(R.drawable.ic_doc_verso);
                break;
        }

        // A switch on a String throws NullPointerException for null, so docStatus must be
        // non-null. The approval_queue and approved statuses share one icon, and any other status
        // leaves the image unchanged.
        switch (docStatus){
            case "rejected":
                holder.status.setImageResource(R.drawable.doc_rej);
                break;
            case "approval_queue":
                holder.status.setImageResource(R.drawable.input_ic_check_pq);
                break;
            case "approved":
                holder.status.setImageResource(R.drawable.input_ic_check_pq);
                break;
        }
    }

    /**
     * Exposes the document name for callers of this row.
     */
    public String getDocName() { return docName; }

    public String getDocStatus() { return docStatus; }

    @Override
    public int getViewType() {
        return 1;
    }

}
