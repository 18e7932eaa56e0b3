/*
 * Builds the home screen: it inflates the layout, looks up its views, then sends five independent
 * requests (banner, star recommendations, gifts, and two boutique lists), each through its own
 * ProtocalEngine with this fragment as observer. OnProtocalFinished branches on the runtime class
 * of each result. On result code 0 it fills the matching widget and wires its clicks; otherwise it
 * shows the server message as a toast. Responses are kept in fields that the click listeners read
 * later. The banner pager scrolls by itself between onResume and onPause, and setGalleryIndex
 * redraws its dot indicator on every page change.
 */
package com.pelrenor.walt_disney.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.HorizontalAdapter;
import com.pelrenor.walt_disney.adapter.IndexGridViewAdapter;
import com.pelrenor.walt_disney.custom.AutoScrollViewPager;
import com.pelrenor.walt_disney.custom.HorizontalListView;
import com.pelrenor.walt_disney.json.GiftsJson;
import com.pelrenor.walt_disney.json.ImgCarouselJson;
import com.pelrenor.walt_disney.json.StarPeopleJson;
import com.pelrenor.walt_disney.json.UnmissableJson;
import com.pelrenor.walt_disney.json.WonderdulJson;
import com.pelrenor.walt_disney.json.data.GoodsListData;
import com.pelrenor.walt_disney.json.data.ImgCarouseData;
import com.pelrenor.walt_disney.json.request.BoutiqueRequestData;
import com.pelrenor.walt_disney.json.request.GiftsRequestData;
import com.pelrenor.walt_disney.json.request.IndexImageRequestData;
import com.pelrenor.walt_disney.json.request.IndexStarPropleRequestData;
import com.pelrenor.walt_disney.ui.goods.GiftsListActivity;
import com.pelrenor.walt_disney.ui.goods.GoodsDetailsActivity;
import com.pelrenor.walt_disney.ui.goods.StarPeopleListActivity;
import com.pelrenor.walt_disney.ui.select.SelectAcitvity;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.utils.adapter.ImagePagerAdapter;
import com.pelrenor.walt_disney.utils.img.AnimateFirstDisplayListener;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页页面
 */
public class HomeFragment extends Fragment implements ProtocalEngineObserver,
        View.OnClickListener {
    /**
     * The inflated root. initView looks up every child through it, so it must be set before init
     * runs.
     */
    private View view;
    private AutoScrollViewPager viewPager;
    /**
     * Holds the indicator dots in the same order they were added to layout, the container they are
     * drawn in.
     */
    public List<ImageView> imgYuandian;
    public LinearLayout layout;
    private GridView gridStarPeople;
    private LinearLayout llSelect;
    private LinearLayout llHeight;
    private HorizontalListView listIndexWonderful;
    private HorizontalListView listUnmissable;
    private ImageView imgGiftsOne, imgGiftsTwo, imgGiftsThree, imgGiftsFour;
    private TextView tvTextGifts;
    /**
     * Shared by both boutique lists. Each response replaces it with a new adapter, so it refers to
     * whichever list was filled last.
     */
    private HorizontalAdapter horizontalAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.activity_main, container, false);
        init();
        return view;
    }

    /**
     * initialization
     */
    private void init() {
        // initView must run first, because the response handlers and setGalleryIndex use the views
        // it looks up.
        initView();
        initData();
    }

    private void initView() {
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager_image);
        layout = (LinearLayout) view.findViewById(R.id.img_yuan_dian);
        llSelect = (LinearLayout) view.findViewById(R.id.ll_indexSelectContent);
        llSelect.setOnClickListener(this);
        gridStarPeople = (GridView) view.findViewById(R.id.grid_listStarPeople);

        llHeight = (LinearLayout) view.findViewById(R.id.ll_indexGridViewHeight);
        listIndexWonderful = (HorizontalListView) view.findViewById(R.id.list_indexWonderful);
        listUnmissable = (HorizontalListView) view.findViewById(R.id.list_indexUnmissable);
        imgGiftsOne = (ImageView) view.findViewById(R.id.img_indexGiftsOne);
        imgGiftsTwo = (ImageView) view.findViewById(R.id.img_indexGiftsTwo);
        imgGiftsThree = (ImageView) view.findViewById(R.id.img_indexGiftsThree);
        imgGiftsFour = (ImageView) view.findViewById(R.id.img_indexGiftsFour);
        tvTextGifts = (TextView) view.findViewById(R.id.tv_indexGifts);
        tvTextGifts.setOnClickListener(this);
    }

    private void initData() {
        // Created before any request is sent, because setGalleryIndex clears and refills this list
        // when the banner arrives.
        imgYuandian = new ArrayList<ImageView>();
        // Each request uses its own engine. Every branch of OnProtocalFinished uses only the
        // response it was given, so the results can arrive in any order.
        ImgCarouse();
        ImgStarPeople();
        GiftsImage();
        ImgHorizontal();
        ImgHorizontalTwo();
    }

    /**
     * 精品列表（state = 1）
     */
    private void ImgHorizontal() {
        // A new engine per call, with this fragment registered as the observer that receives the
        // result in OnProtocalFinished.
        ProtocalEngine engine = new ProtocalEngine(getActivity());
        engine.setObserver(this);
        BoutiqueRequestData boutData = new BoutiqueRequestData();
        // The two boutique requests differ only in this state value (1 here, 2 in
        // ImgHorizontalTwo) and in the endpoint they are sent to.
        boutData.state = 1;
        engine.startRequest(SystemContent.INDEX_HORIZONTAL_WONDERFUL, boutData);
    }

    /**
     * 精品列表（state = 2）
     */
    private void ImgHorizontalTwo() {
        ProtocalEngine engine = new ProtocalEngine(getActivity());
        engine.setObserver(this);
        BoutiqueRequestData boutData = new BoutiqueRequestData();
        boutData.state = 2;
        engine.startRequest(SystemContent.INDEX_HORIZONTAL_UNMISSABLE, boutData);
    }

    /**
     * 明星推荐
     */
    private void ImgStarPeople() {
        ProtocalEngine engine = new ProtocalEngine(getActivity());
        engine.setObserver(this);
        IndexStarPropleRequestData indexStar = new IndexStarPropleRequestData();
        engine.startRequest(SystemContent.INDEX_STARPEOPLE, indexStar);
    }

    /**
     * 广告图片
     */
    private void ImgCarouse() {
        ProtocalEngine engine = new ProtocalEngine(getActivity());
        engine.setObserver(this);
        IndexImageRequestData indexImage = new IndexImageRequestData();
        engine.startRequest(SystemContent.INDEX_BANNER, indexImage);
    }

    /**
     * 卡通礼品广告推荐
     */
    private void GiftsImage() {
        ProtocalEngine engine = new ProtocalEngine(getActivity());
        engine.setObserver(this);
        GiftsRequestData gifts = new GiftsRequestData();
        engine.startRequest(SystemContent.INDEX_GIFTS, gifts);
    }

    /**
     * The latest response of each kind. The item click listeners read these fields at click time,
     * so a later response of the same kind changes what a click opens.
     */
    private ImgCarouselJson carouselJson;
    private List<ImgCarouseData> imgList;
    private StarPeopleJson starPeopleJson;
    private IndexGridViewAdapter gridAdapter;
    private GiftsJson giftsJson;
    private WonderdulJson wonderdulJson;
    private UnmissableJson unmissableJson;
    /**
     * Reused by both boutique branches. It holds the list from whichever of the two arrived last.
     */
    private List<GoodsListData> boutiqueData;

    /**
     * The image loader's shared instance, used to load the four gift images into their slots.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void OnProtocalFinished(Object obj) {
        // A null result or an unrecognised type matches no branch and is ignored.
        if (obj != null && obj instanceof ImgCarouselJson) {// 广告
            carouselJson = (ImgCarouselJson) obj;
            // Every branch treats result 0 as success. Any other code only shows the message from
            // the response.
            if (carouselJson.getResult() == 0) {
                imgList = carouselJson.getData();
                // Only the ad_code of each banner item is passed to the pager adapter.
                List<String> strList = new ArrayList<String>();
                for (int i = 0; i < imgList.size(); i++) {
                    strList.add(imgList.get(i).getAd_code());
                }
                viewPager.setAdapter(new ImagePagerAdapter(getActivity(), strList)
                        .setInfiniteLoop(true));
                viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                // The pager turns to the next page automatically every 5000 ms.
                viewPager.setInterval(5000L);
                viewPager.startAutoScroll();
                // 空列表时不能取模
                if (!imgList.isEmpty()) {
                    // Example: with 3 images, 100 - 100 % 3 = 99, and 99 % 3 = 0. The pager opens
                    // on a page that maps to the first image, matching the dot selected just
                    // below.
                    viewPager.setCurrentItem(100 - 100 % imgList.size());
                }
                // Draws one dot per image, with the first one marked.
                setGalleryIndex(layout, 0);
            } else {
                ToastUtils.showToast(getActivity(), carouselJson.getMessage());
            }
        } else if (obj != null && obj instanceof StarPeopleJson) {// 明星推荐
            starPeopleJson = (StarPeopleJson) obj;
            if (starPeopleJson.getResult() == 0) {
                gridAdapter = new IndexGridViewAdapter(getActivity(), starPeopleJson.getData());
                gridStarPeople.setAdapter(gridAdapter);
                //根据返回的数据数量计算GridView高度
                int h = starPeopleJson.getData().size() % 5;
                int hi = starPeopleJson.getData().size() / 5;
                if (h > 0) {
                    hi = hi + 1;
                }
                // 得到屏幕的宽高
                DisplayMetrics dm = new DisplayMetrics();
                // The height used below is the default display's height in pixels.
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int widthPixels = dm.widthPixels;
                int scrHeigh = dm.heightPixels;
                LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) llHeight.getLayoutParams();
                //按行数计算网格高度，另加80像素
                linearParams.height =(scrHeigh/8)*hi + 80;
                linearParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
                llHeight.setLayoutParams(linearParams);
                gridAdapter.notifyDataSetChanged();
                gridStarPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Bundle bundle = new Bundle();
                        // The key "bundleBean" is the one every detail screen here receives.
                        bundle.putSerializable("bundleBean", starPeopleJson.getData().get(position));
                        ActivityUtils.startActivityWithBean(getActivity(), StarPeopleListActivity.class, bundle);
                    }
                });
            } else {
                ToastUtils.showToast(getActivity(), starPeopleJson.getMessage());
            }
        } else if (obj != null && obj instanceof GiftsJson) {//卡通礼品广告
            giftsJson = (GiftsJson) obj;
            if (giftsJson.getResult() == 0) {
                // On success only the gift images with an entry in the list get a click listener.
                imgGiftsOne.setOnClickListener(giftsJson.getData().size() > 0 ? this : null);
                imgGiftsTwo.setOnClickListener(giftsJson.getData().size() > 1 ? this : null);
                imgGiftsThree.setOnClickListener(giftsJson.getData().size() > 2 ? this : null);
                imgGiftsFour.setOnClickListener(giftsJson.getData().size() > 3 ? this : null);
                // Only the first four entries have an image slot. The switch ignores indices 4 and
                // up.
                for (int i = 0; i < giftsJson.getData().size(); i++) {
                    switch (i) {
                        case 0:
                            imageLoader.displayImage(giftsJson.getData().get(0).getOriginal_img(), imgGiftsOne, ImageHttpLoad.ImageCreateInit(),
                                    new AnimateFirstDisplayListener());
                            break;
                        case 1:
                            imageLoader.displayImage(giftsJson.getData().get(1).getOriginal_img(), imgGiftsTwo, ImageHttpLoad.ImageCreateInit(),
                                    new AnimateFirstDisplayListener());
                            break;
                        case 2:
                            imageLoader.displayImage(giftsJson.getData().get(2).getOriginal_img(), imgGiftsThree, ImageHttpLoad.ImageCreateInit(),
                                    new AnimateFirstDisplayListener());
                            break;
                        case 3:
                            imageLoader.displayImage(giftsJson.getData().get(3).getOriginal_img(), imgGiftsFour, ImageHttpLoad.ImageCreateInit(),
                                    new AnimateFirstDisplayListener());
                            break;
                    }
                }
            } else {
                ToastUtils.showToast(getActivity(), giftsJson.getMessage());
            }
        } else if (obj != null && obj instanceof WonderdulJson) {
            //精品推荐
            wonderdulJson = (WonderdulJson) obj;
            if (wonderdulJson.getResult() == 0) {
                boutiqueData = wonderdulJson.getData();
                // A new adapter over the fresh list replaces any earlier one on this view.
                horizontalAdapter = new HorizontalAdapter(getActivity(), boutiqueData);
                listIndexWonderful.setAdapter(horizontalAdapter);
                horizontalAdapter.notifyDataSetChanged();
                listIndexWonderful.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        GoodsListData goodsData = new GoodsListData();
                        // Only the goods id and image are copied into the bean passed to the
                        // details screen.
                        goodsData.setGoods_id(wonderdulJson.getData().get(position).getGoods_id());
                        goodsData.setGoods_img(wonderdulJson.getData().get(position).getGoods_img());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundleBean", goodsData);
                        ActivityUtils.startActivityWithBean(getActivity(), GoodsDetailsActivity.class, bundle);
                    }
                });
            } else {
                ToastUtils.showToast(getActivity(), wonderdulJson.getMessage());
            }
        } else if (obj != null && obj instanceof UnmissableJson) {
            //精品不能错过
            unmissableJson = (UnmissableJson) obj;
            if (unmissableJson.getResult() == 0) {
                // Same handling as the branch above, for the second horizontal list.
                boutiqueData = unmissableJson.getData();
                horizontalAdapter = new HorizontalAdapter(getActivity(), boutiqueData);
                listUnmissable.setAdapter(horizontalAdapter);
                horizontalAdapter.notifyDataSetChanged();
                listUnmissable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        GoodsListData goodsData = new GoodsListData();
                        // As above, the details screen receives a bean holding only the id and
                        // image of the clicked item.
                        goodsData.setGoods_id(unmissableJson.getData().get(position).getGoods_id());
                        goodsData.setGoods_img(unmissableJson.getData().get(position).getGoods_img());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundleBean", goodsData);
                        ActivityUtils.startActivityWithBean(getActivity(), GoodsDetailsActivity.class, bundle);
                    }
                });
            } else {
                ToastUtils.showToast(getActivity(), unmissableJson.getMessage());
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode) {

    }

    @Override
    public void OnProtocalProcess(Object obj) {

    }

    /**
     * 设置选中的tip的背景
     *
     * @param selected
     */
    private List<ImageView> setGalleryIndex(LinearLayout viewgroup, int selected) {
        int size;
        // A null imgList, meaning no successful banner response yet, is treated as empty.
        if (imgList == null) {
            size = 0;
        } else {
            size = imgList.size();
        }
        // With size 0 the existing dots stay as they are and null is returned.
        if (0 != size) {
            // All dots are removed and recreated on each call, so the container and imgYuandian
            // always hold exactly size entries.
            viewgroup.removeAllViews();
            imgYuandian.clear();
            ViewGroup.LayoutParams mLayoutParams;
            for (int i = 0; i < size; i++) {
                ImageView newimage = new ImageView(getActivity());
                mLayoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                newimage.setLayoutParams(mLayoutParams);
                newimage.setPadding(5, 0, 5, 0);

                // The selected dot gets lunboicon and all the others get yuandian.
                if (i == selected) {
                    newimage.setImageResource(R.drawable.lunboicon);
                } else {
                    newimage.setImageResource(R.drawable.yuandian);
                }
                imgYuandian.add(newimage);
                viewgroup.addView(newimage);
            }
            return imgYuandian;
        }
        return null;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {

        }
        //页面切换时更新指示点
        @Override
        public void onPageSelected(int position) {
            // Maps the pager position onto a list index. Example: page 100 with 3 images gives dot
            // 1.
            setGalleryIndex(layout, position % imgList.size());
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onResume() {
        // Restarts the timed scrolling that onPause stopped.
        viewPager.startAutoScroll();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops automatic scrolling while the fragment is not in the foreground.
        viewPager.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view and dispatches on the view id.
        switch (v.getId()) {
            case R.id.ll_indexSelectContent:
                ActivityUtils.startActivity(getActivity(), SelectAcitvity.class);
                break;
            case R.id.tv_indexGifts://卡通Gifts更多
                ActivityUtils.startActivity(getActivity(), GiftsListActivity.class);
                break;
            // The gift indices match the slot order used when the images were loaded.
            case R.id.img_indexGiftsOne:
                giftsActivityDetails(0);
                break;
            case R.id.img_indexGiftsTwo:
                giftsActivityDetails(1);
                break;
            case R.id.img_indexGiftsThree:
                giftsActivityDetails(2);
                break;
            case R.id.img_indexGiftsFour:
                giftsActivityDetails(3);
                break;
        }
    }

    /**
     * 卡通图片点击详情
     *
     * @param i
     */
    private void giftsActivityDetails(int i) {
        // The index must exist in the gifts list. Clicks are only wired for the entries of a
        // successful gifts response.
        GoodsListData goodsData = new GoodsListData();
        // Only the goods id and image of the chosen gift are copied into the bean for the details
        // screen.
        goodsData.setGoods_id(giftsJson.getData().get(i).getGoods_id());
        goodsData.setGoods_img(giftsJson.getData().get(i).getGoods_img());
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleBean", goodsData);
        ActivityUtils.startActivityWithBean(getActivity(), GoodsDetailsActivity.class, bundle);
    }
}
