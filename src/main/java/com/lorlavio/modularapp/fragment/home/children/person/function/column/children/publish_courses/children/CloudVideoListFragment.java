/*
 * Lists the user's videos in cloud storage page by page and lets one be picked and returned to the
 * fragment that opened this one. netRequest asks MediaService for one page of 20 videos, and the
 * service answers through onResult or onError, which fill the list or show a no-data or no-network
 * state. The listener is set in onCreate and cleared in onDestroy. Tapping an item whose upload is
 * finished sets it as the fragment result and pops back.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Media.IMediaService;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CloudVideoInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video.UploadVideoFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

public class CloudVideoListFragment extends JssSimpleListFragment<CloudVideoInfo> implements MediaResultListener {
    public static CloudVideoListFragment newInstance() {

        Bundle args = new Bundle();

        CloudVideoListFragment fragment = new CloudVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Read once, when the fragment object is constructed; every page request uses its user id.
     */
    private UserInfo userManager = JssUserManager.getUserToken();
    private IMediaService mMediaService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMediaService = new MediaService();
        ((MediaService) mMediaService).setMediaResultListener(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, CloudVideoInfo item) {
        helper.setImageNetUrl(this,R.id.video_thumb,item.getVideoCoverPic(),R.mipmap.ic_default_article_cover);
        helper.setText(R.id.video_name,item.getVideoName());
        helper.setText(R.id.video_update_time,String.format(getString(R.string.video_update_time),item.getCreateTime()));
        // The line is shown through setHtmlText, so the &nbsp; spacing and the font tags are
        // rendered.
        String msg =item.getSizeStr()+"&nbsp;&nbsp;&nbsp;";
        // A lease of exactly "99999" shows the indefinite-duration text; any other lease is parsed
        // as an integer and compared with 7.
        if ("99999".equals(item.getLease())){
            msg +=  getString(R.string.indefinite_duration);
        }else {
            int remaining_duration = 0;
            // A lease that is not a number leaves remaining_duration at 0, so it takes the #F5A200
            // colour like a short lease; for example "3" gives #F5A200 and "30" gives #999999.
            try {
                remaining_duration = Integer.parseInt(item.getLease());
            }catch (Exception e){
                e.printStackTrace();
            }
            if (remaining_duration <= 7){
                msg += "<font color='#F5A200'>"+String.format(getString(R.string.expiration_time),item.getLease())+"</font >";
            }else {
                msg += "<font color='#999999'>"+String.format(getString(R.string.expiration_time),item.getLease())+"</font >";
            }
        }
        helper.setHtmlText(R.id.video_size_and_time_remaining,msg);
        helper.setText(R.id.video_duration, StringUtils.transformToVideoTime(item.getVideoDurationString()));
    }


    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        addHeader(R.layout.jss_common_header);
        CommonToolBar mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle(getString(R.string.course_add_video));
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSupport();
            }
        });
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_cloud_video_item;
    }

    @Override
    protected void netRequest() {
        // pageIndex is kept by JssSimpleListFragment; the page size here is fixed at 20.
        mMediaService.videolist(userManager.getUserId(),pageIndex,20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaService instanceof MediaService){
            ((MediaService) mMediaService).setMediaResultListener(null);
        }
    }

    /**
     * Key under which onItemClick returns the chosen CloudVideoInfo to the caller.
     */
    public final static String RESULT_DATA_KEY = "result_date_key";
    @Override
    public Type getListType() {
        // Tells the base list the type of the parsed response: a CommonBean wrapping a list of
        // CloudVideoInfo.
        return new TypeToken<CommonBean<List<CloudVideoInfo>> >(){}.getType();
    }

    @Override
    public void onResult(String from, int msgTag, String msg) {
        Log.d("wxy", "GoodLessonFragment - mIArticleService : " + msg.hashCode());
        // Only responses from the videolist call are handled. The body is parsed here just to test
        // for an empty list and then parsed again by parseDate; an empty or null list shows the
        // no-data state, whose action opens UploadVideoFragment for a result.
        if ("videolist".equals(from)){
            Type dataType = new TypeToken<CommonBean<List<CloudVideoInfo>>>(){}.getType();
            CommonBean<List<CloudVideoInfo>> dateBean = gson.fromJson(msg,dataType);
            if (dateBean.getContentObject() != null && dateBean.getContentObject().size() > 0){
                parseDate(msg);
            }else {
                onLoadError(R.mipmap.img_add_video_no_data, getString(R.string.add_video_no_data), "",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startForResult(UploadVideoFragment.newInstance(102),REQUEST_CODE_UPLOAD_VIDEO);
                            }
                        });
            }
        }
    }

    /**
     * Request code given to startForResult when the upload screen is opened from the no-data
     * state.
     */
    private static final int REQUEST_CODE_UPLOAD_VIDEO = 1001;
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (resultCode){
            case REQUEST_CODE_UPLOAD_VIDEO:
                netRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String from, int msgTag, String message) {
        Log.d("wxy", "GoodLessonFragment - mIArticleService : " + message.hashCode());
        // Every error is shown as a toast. When the message equals the fixed failure text, the
        // view offers a refresh action that calls fetchData; any other message shows the no-data
        // state with no action.
        ToastUtil.initToast(message);
        if ("请求失败".equals(message)){
            onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), view -> fetchData());
        } else {
            onLoadError(R.mipmap.img_add_video_no_data,getString(R.string.add_video_no_data),"",null);
        }
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        CloudVideoInfo item =  mAdapter.getItem(position);
        // An item whose status equals the fixed text compared here is not returned and its status
        // is shown as a toast; any other item goes back under RESULT_DATA_KEY with result code -1
        // before the pop.
        if (item != null && !"上传中".equals(item.getStatus())){
            Bundle bundle = new Bundle();
            if (item != null){
                bundle.putSerializable(RESULT_DATA_KEY,item);
            }
            setFragmentResult(-1, bundle);
            pop();
        }else {
            if (item != null){
                ToastUtil.initToast(item.getStatus());
            }
        }
    }
}
