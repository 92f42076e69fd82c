/*
 * Lists the entries by name; tapping an entry opens a bottom sheet with that entry's content. The
 * sheet contains a nested list driven by `HayatusSahabaBottomAdapter`, built for the tapped entry.
 * Three buttons pass a language key ("urduMeaning", "englishMeaning" or "hindiMeaning") to that
 * adapter, and two buttons ask it to enlarge or shrink the font. A new dialog and a new bottom
 * adapter are built on every tap, so each sheet starts with the "urduMeaning" key.
 */
package com.lorrelio.islamicquiz.adapter;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.model.HayatUsSahaba.HayatUsSahabaList;

import java.util.List;

public class HayatusSahabaAdapter extends RecyclerView.Adapter<HayatusSahabaAdapter.viewHolder> {
    private List<HayatUsSahabaList> hayatUsSahabaList;
    private Context context;

    public HayatusSahabaAdapter(List<HayatUsSahabaList> hayatUsSahabaList, Context context) {
        this.hayatUsSahabaList = hayatUsSahabaList;
        this.context = context;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hayat, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.tv_title.setText("" + hayatUsSahabaList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return hayatUsSahabaList.size();
    }

    class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title;

        public viewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, not bind time, so it reflects the holder's current
            // place in the list.
            openBottomSheet(getAdapterPosition());
        }
    }

    private void openBottomSheet(int position) {
        // No parent is given, because the dialog supplies the container once `setContentView` is
        // called.
        View bottomView = LayoutInflater.from(this.context).inflate(R.layout.item_tasbeeh_bottom, null);
        final RecyclerView rv_tasbeeh = bottomView.findViewById(R.id.rv_tasbeeh);
        TextView tv_urdu = bottomView.findViewById(R.id.tv_urdu);
        TextView tv_english = bottomView.findViewById(R.id.tv_english);
        TextView tv_hindi = bottomView.findViewById(R.id.tv_hindi);
        ImageView tv_inc = bottomView.findViewById(R.id.tv_inc);
        ImageView tv_dec = bottomView.findViewById(R.id.tv_dec);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_tasbeeh.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        rv_tasbeeh.setLayoutManager(linearLayoutManager);
        // The adapter gets only the tapped entry and the starting language key. The buttons below
        // act on this one adapter instance.
        final HayatusSahabaBottomAdapter hayatusSahabaBottomAdapter = new HayatusSahabaBottomAdapter(context, hayatUsSahabaList.get(position), "urduMeaning");
        rv_tasbeeh.setAdapter(hayatusSahabaBottomAdapter);
        tv_urdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hayatusSahabaBottomAdapter.setLanguage("urduMeaning");
            }
        });
        tv_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hayatusSahabaBottomAdapter.setLanguage("englishMeaning");
            }
        });
        tv_hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hayatusSahabaBottomAdapter.setLanguage("hindiMeaning");

            }
        });
        tv_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hayatusSahabaBottomAdapter.decreaseFontSize();
            }
        });
        tv_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hayatusSahabaBottomAdapter.increaseFontSize();
            }
        });
        // A fresh dialog is built on each tap and shown right away; this method keeps no reference
        // to it.
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(bottomView);
        mBottomSheetDialog.show();
    }
}
