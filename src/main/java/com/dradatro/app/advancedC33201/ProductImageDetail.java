/*
 * Shows a swipeable gallery of product images passed in as a List of ProductDeailBannerBean under
 * the "picUrl" extra, with a current-of-total page counter. onCreate sets up the title bar and the
 * back button, then init reads the list, fills the counter and attaches the pager adapter. Each
 * page is inflated on demand and its image is loaded through UtilsTool.imageload.
 */
package com.dradatro.app.advancedC33201;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.app.advancedC33201.bean.ProducListBean;
import com.dradatro.app.advancedC33201.bean.ProductDeailBannerBean;
import com.dradatro.app.advancedC33201.tool.UtilsTool;

import java.util.List;

public class ProductImageDetail extends Activity {
	private ViewPager viewPager;
	private Mypageradapter mypageradapter;
	private LayoutInflater inflater = null;
	private TextView tv_firstnum;
	private TextView tv_lastnum;
	private List<ProductDeailBannerBean> imageList;
	private ProducListBean bean;
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_details_vipager);
		// Must be set before init attaches the adapter, because instantiateItem inflates pages
		// with it.
		inflater = getLayoutInflater();
		Button backBtn = (Button) findViewById(R.id.img_left);
		Button right = (Button) findViewById(R.id.img_right);
		this.tv_firstnum = (TextView) findViewById(R.id.firstnum);
		this.tv_lastnum = (TextView) findViewById(R.id.lastnum);
		right.setVisibility(View.INVISIBLE);
		backBtn.setBackgroundResource(R.drawable.icon_64_6);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		init();
	}

	private void init() {
		TextView tv_title = (TextView) findViewById(R.id.conn_tv_title);
		tv_title.setText("图片详情");
		if (getIntent().getSerializableExtra("picUrl") != null) {
			// The extra is cast unchecked; the counter starts at page 1 of the list's size.
			imageList = (List<ProductDeailBannerBean>) getIntent().getSerializableExtra("picUrl");
			tv_firstnum.setText("1");
			tv_lastnum.setText(""+imageList.size());
		}
			viewPager = (ViewPager) findViewById(R.id.pager);
			mypageradapter = new Mypageradapter();
			viewPager.setAdapter(mypageradapter);
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Positions are zero-based, so the first page shows as 1.
					tv_firstnum.setText(""+(position+1));
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});



	}
	private class Mypageradapter extends PagerAdapter {
		private TextView tv_content;
		private ImageView imageView;
		public int getCount() {
			// Without the "picUrl" extra the list stays null and the pager shows no pages.
			return imageList == null ? 0 : imageList.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison matches them.
			return view == object;
		}

		public void destroyItem(ViewGroup container, int position,
				Object object) {

			container.removeView((View) object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.image_details, null);
			// Overwritten for every page created, so this field only refers to the most recently
			// inflated page.
			imageView = (ImageView)view.findViewById(R.id.sale_img);
			UtilsTool.imageload(ProductImageDetail.this, imageView, imageList.get(position).getImage());
			container.addView(view);
			return view;
		}
	}
}
