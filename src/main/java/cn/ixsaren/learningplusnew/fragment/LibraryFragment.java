/*
 * Lists the current user's downloaded attachments, read from the local download database. The list
 * is rebuilt in onResume, so the names and download progress reflect the state each time the page
 * becomes visible again.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.Attach;
import cn.ixsaren.learningplusnew.db.dao.AttachDownloadDao;

/**
 * 文档库第二页：当前用户已下载的附件
 */
public class LibraryFragment extends Fragment {
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        ListView list_view = (ListView) view.findViewById(R.id.list_view);
        // Starts with an empty mutable list so onResume can clear and refill the adapter.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list_view.setAdapter(mAdapter);
        // empty_tv is shown automatically while the adapter has no rows.
        list_view.setEmptyView(view.findViewById(R.id.empty_tv));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries by the logged-in user's id, so other users' downloads on the same device are not
        // shown.
        List<Attach> attaches = new AttachDownloadDao(getActivity()).getAllAttachList(MyApplication.context.getUserId_2());
        mAdapter.clear();
        for (Attach attach : attaches) {
            // Entries with status "D" get their percentage appended, for example a name followed
            // by "（下载中 40%）"; other statuses show only the file name.
            mAdapter.add(attach.getFileName() + ("D".equals(attach.getStatus()) ? "（下载中 " + attach.getProgress() + "%）" : ""));
        }
    }
}
