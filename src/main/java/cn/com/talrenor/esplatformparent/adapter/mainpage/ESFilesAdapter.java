/*
 * Lists notice attachments, showing each file's name, an icon set by FileTypeIconUtils from that
 * name, and a size field that is always left empty.
 */
package cn.com.talrenor.esplatformparent.adapter.mainpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.mainpage.DetailEntriyBean;
import cn.com.talrenor.esplatformparent.utils.FileTypeIconUtils;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

public class ESFilesAdapter extends MyBaseAdapter<DetailEntriyBean.ResultEntity.NoticeFileListEntity> {
    private TextView tvFileSize;
    private View.OnClickListener listener;

    public ESFilesAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.layout_item_files, position);
        // The field is overwritten on every bind, so it holds the size view of whichever row was
        // bound last.
        tvFileSize = holder.getView(R.id.tv_file_size);
        ImageView ivLeftHead = holder.getView(R.id.iv_left_head);
        TextView tvFileName = holder.getView(R.id.tv_file_name);
        DetailEntriyBean.ResultEntity.NoticeFileListEntity noticeFileListEntity = list.get(position);
        tvFileName.setText(noticeFileListEntity.getFileName());
        // The same file name string drives both the label and the icon choice.
        FileTypeIconUtils.setFileIcon(noticeFileListEntity.getFileName(), ivLeftHead);
        // Cleared on each bind, so a recycled row does not keep text shown for another file.
        tvFileSize.setText("");
        return holder.getConvertView();
    }
}
