/*
 * A base activity for the store screens that builds a bottom popup dialog around a store record,
 * fills it, and wires its buttons through RxBinding click streams bound to the activity's destroy
 * event. initPopupWindow picks a layout by tag, fills the fields from a PosEpRunHistory or
 * PosEpInfo, and attaches handlers to whichever views the inflated layout contains. Photo taking
 * goes through a chooser dialog, then onActivityResult, which shares imageUri and bitmap with the
 * popup's image view. Two Retrofit calls refresh the popup: a single history entry by id, and the
 * task list for one day and organisation id.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityChooseMap;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityShowPhoto;
import com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger.RetrofitHelper;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.PopListAdapterNew;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpRunHistory;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.BitmapHelper;
import com.rensarel.smarttradetwo.utils.BitmapUtil;
import com.rensarel.smarttradetwo.utils.CommonUtils;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ScreenUtils;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Subclasses supply the layout and the popup trigger. They receive location callbacks, because the
 * listener built in onCreate reports to this instance.
 */
public abstract class ShBaseActivity extends BaseActivity implements CustomLocationListener.GetLocationListener{
  View windowview;
  Dialog dialog;
  EditText et_name, et_address, et_phone;//添加卖场或则超市弹框属性
  ListView list_neirong;//超市绑定适配器
  LinearLayout ll_photo;//拍照
  ImageView ima_delete;//关闭弹框
  ImageView imabt_addpicture;//添加图片
  ImageView ima_currentlocation;//选址
  /**
   * Holds the camera target file or the picked gallery image. It is written when the chooser runs
   * and read later in onActivityResult, so it must outlive the picker round trip.
   */
  Uri imageUri;//添加图片地址
  Button btn_choosemap;//地图选址
  Button btn_ok;
  PopListAdapterNew mAdapter;//历史任务适配器
  TextView tvDeletepic;
  TextView tvTimePick;
  /**
   * Set only by the cropped-image result in onActivityResult. The popup image click does nothing
   * while it is null.
   */
  Bitmap bitmap;
  /**
   * Path returned by BitmapHelper for the compressed copy of the chosen picture.
   */
  String filePath;
  TextView tv_tittle;//标题
  CustomLocationListener customLocationListener;
  CustomListAdapter<PosEpRunHistory> posEpRunHistoryCustomListAdapter;
  ListView mListView;
  /**
   * Chooses the popup layout in initPopupWindow: 0 visit history, 2 add store, 3 task history.
   */
  int tag = 0;
  int flag = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The status bar colour is set before setContentView, and the layout id comes from the
    // subclass.
    super.onCreate(savedInstanceState);
    ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
    setContentView(getLayoutId());
    // The activity is both the context and the callback, so location results arrive in
    // onGetLocationSuccess and onGetLocationFail.
    customLocationListener = new CustomLocationListener(this, this);
  }

  protected abstract int getLayoutId();

  protected abstract void showPopwindow();

  /**
   * 初始化
   *
   * @param msg 点击获取的对象
   */
  <T> void initPopupWindow(final T msg) {
    // Exactly one of data and data1 is non-null when msg is one of the two bean types. Any other
    // type leaves both null and the fields are not filled.
    final PosEpRunHistory data;
    final PosEpInfo data1;
    if (msg instanceof PosEpRunHistory) {
      data = (PosEpRunHistory) msg;
      data1 = null;
    } else if (msg instanceof PosEpInfo) {
      data1 = (PosEpInfo) msg;
      data = null;
    } else {
      data1 = null;
      data = null;
    }
    // Any other tag value inflates nothing and keeps the windowview from the previous call.
    if (tag == 0) {
      windowview = getLayoutInflater().inflate(R.layout.pop_visithistory_new, null, false);
    } else if (tag == 2) {
      windowview = getLayoutInflater().inflate(R.layout.pop_addsh, null, false);
    } else if (tag == 3) {
      windowview = getLayoutInflater().inflate(R.layout.pop_shtaskhistory_new, null, false);
    }
    // Any popup still showing is dismissed before the field is overwritten, so at most one popup
    // stays on screen.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = new Dialog(this, R.style.genaralDialog);
    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Each lookup below returns null when the inflated layout lacks that id. That is why every
    // wiring block further down checks its view first.
    dialog.setContentView(windowview, param);
    dialog.setCancelable(false);
    // Touching outside the popup dismisses it.
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Bottom gravity plus a width equal to the screen width makes the popup a full-width sheet
    // anchored to the bottom edge.
    window.setGravity(Gravity.BOTTOM);
    params.width = ScreenUtils.getScreenWidth(this);
    window.setAttributes(params);
    et_name = (EditText) windowview.findViewById(R.id.et_name);//名称
    et_address = (EditText) windowview.findViewById(R.id.et_address);//地址
    et_phone = (EditText) windowview.findViewById(R.id.et_phone);//电话
    list_neirong = (ListView) windowview.findViewById(R.id.list_neirong);
    btn_ok = (Button) windowview.findViewById(R.id.btn_ok);//关闭
    ima_delete = (ImageView) windowview.findViewById(R.id.ima_delete);//关闭弹框
    tv_tittle = (TextView) windowview.findViewById(R.id.tv_tittle);//标题
    ll_photo = (LinearLayout) windowview.findViewById(R.id.ll_photo);//拍照
    imabt_addpicture = (ImageView) windowview.findViewById(R.id.imabt_addpicture);//图片
    ima_currentlocation = (ImageView) windowview.findViewById(R.id.ima_currentlocation);//获取当前地址
    btn_choosemap = (Button) windowview.findViewById(R.id.btn_choosemap);//从地图选址
    mListView = (ListView) windowview.findViewById(R.id.swipe_target);//具体任务
    tvTimePick = (TextView) windowview.findViewById(R.id.tv_timepick);//时间选择
    tvDeletepic = (TextView) windowview.findViewById(R.id.tv_deletepic);
    // A history entry opens read-only. The fields are disabled, the adapter starts empty, and
    // getPosTaskHistoryInfoById later fills both the list and the image.
    if (data != null) {
      et_name.setEnabled(false);
      et_address.setEnabled(false);
      et_phone.setEnabled(false);
      ll_photo.setEnabled(false);
      if (et_name != null)
        et_name.setText(data.getPosInfo().getName());
      if (et_address != null)
        et_address.setText(data.getPosInfo().getAddress());
      if (et_phone != null)
        et_phone.setText(data.getPosInfo().getPhone());
      if (list_neirong != null && list_neirong != null) {
        mAdapter = new PopListAdapterNew(getActivity(), null, 0);
        list_neirong.setAdapter(mAdapter);
      }
      getPosTaskHistoryInfoById(data.getId());
    } else if (data1 != null) {
      if (et_name != null)
        et_name.setText(data1.getName());
      if (et_address != null)
        et_address.setText(data1.getAddress());
      if (et_phone != null)
        et_phone.setText(data1.getPhone());
      if (list_neirong != null) {
        mAdapter = new PopListAdapterNew(getActivity(), null, 0);
        list_neirong.setAdapter(mAdapter);
      }
    }

    if (ima_currentlocation != null) {
      RxView.clicks(ima_currentlocation)
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .compose(applySchedulers_ImmeMain())
          .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
              // Only ActivityBusinessAndMapMain is handled. A known current location fills the
              // address and clears any map-picked location, so the typed address wins. Otherwise a
              // new location request is started.
              if (ShBaseActivity.this instanceof ActivityBusinessAndMapMain) {
                if (((ActivityBusinessAndMapMain)ShBaseActivity.this).myCurrentLocation != null) {
                  et_address.setText(((ActivityBusinessAndMapMain)ShBaseActivity.this).myCurrentLocation.getAddress());
                  ((ActivityBusinessAndMapMain)ShBaseActivity.this).myChoosedLocation = null;
                }else {
                  customLocationListener.getMyLocation();
                }
              }
            }
          });
    }
    if (imabt_addpicture != null) {
      if (imabt_addpicture != null) {
        if (data != null) {
          // This shows the first report image as given in the bean. The server result in
          // getPosTaskHistoryInfoById may replace it with host plus content.
          if (data.getReprotImgs() != null && data.getReprotImgs().size() != 0) {
            Glide.with(getActivity())
                .load(data.getReprotImgs().get(0))
                .into(imabt_addpicture);
          } else {
            Glide.with(getActivity())
                .load(R.mipmap.shpic)
                .into(imabt_addpicture);
          }
        } else if (data1 != null) {
          // A null or empty head image URL falls back to the placeholder drawable.
          if (data1.getHeadImgUrl() != null && !data1.getHeadImgUrl().equals("")) {
            Glide.with(getActivity())
                .load(data1.getHeadImgUrl())
                .into(imabt_addpicture);
          } else {
            Glide.with(getActivity())
                .load(R.mipmap.shpic)
                .into(imabt_addpicture);
          }
        }
      }
      RxView.clicks(imabt_addpicture)
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .compose(applySchedulers_ImmeMain())
          .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
              // The PNG at quality 100 is passed as a byte array extra named "bitmap" for
              // ActivityShowPhoto to display.
              if (bitmap != null) {
                Intent intent = new Intent(getApplicationContext(), ActivityShowPhoto.class);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bitmapByte = baos.toByteArray();
                intent.putExtra("bitmap", bitmapByte);
                startActivity(intent);
              }
            }
          });
    }
    if (btn_choosemap != null) {
      RxView.clicks(btn_choosemap)
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .compose(applySchedulers_ImmeMain())
          .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
              Intent intent = new Intent(ShBaseActivity.this, ActivityChooseMap.class);
              // Request code 101 is not handled in this class's onActivityResult.
              startActivityForResult(intent, 101);
            }
          });
    }
    if (ima_delete != null) {
      RxView.clicks(ima_delete)
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .compose(applySchedulers_ImmeMain())
          .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
              if (dialog.isShowing()) {
                dialog.dismiss();
              }
            }
          });
    }
    if (ll_photo != null) {
      // Each click builds a fresh two-item list ("相机", "相册") and a new chooser dialog, then shows
      // it on the main thread.
      RxView.clicks(ll_photo)
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .map(new Func1<Void, ListView>() {
            @Override
            public ListView call(Void aVoid) {
              ListView listView = new ListView(ShBaseActivity.this);
              ArrayList<String> list = new ArrayList<>();
              list.add("相机");
              list.add("相册");
              ArrayAdapter<String> mAdapter = new ArrayAdapter<>(ShBaseActivity.this, R.layout.item_spinner, R.id.ItemName, list);
              listView.setAdapter(mAdapter);
              return listView;
            }
          }).compose(bindUntilEvent(ActivityEvent.DESTROY))
          .map(new Func1<ListView, Dialog>() {
            @Override
            public Dialog call(ListView listView) {
              // This local dialog shadows the popup field, so the item click dismisses only the
              // chooser.
              Dialog dialog = new Dialog(ShBaseActivity.this, R.style.genaralDialog);
              dialog.setContentView(listView);
              RxAdapterView.itemClicks(listView)
                  .compose(bindToLifecycle())
                  .compose(applySchedulers_ImmeMain())
                  .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                      dialog.dismiss();
                      // The list position decides the branch: 0 is camera, 1 is album.
                      switch (integer) {
                        case 0:
                          if (CommonUtils.isExitsSdcard()) {
                            // Photos go to an FH folder under external storage. mkdir creates only
                            // that last folder level.
                            String PATH = Environment.getExternalStorageDirectory() + "/";
                            File fileDir = new File(PATH + "FH");
                            if (!fileDir.exists()) {
                              fileDir.mkdir();
                            }
                            // The millisecond timestamp name gives each capture its own file.
                            // Request code 1 returns to onActivityResult, which then starts the
                            // crop.
                            File cameraFile = new File(fileDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
                            imageUri = Uri.fromFile(cameraFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, 1);
                          } else {
                            Toast.makeText(ShBaseActivity.this, "sd卡不可用，不能拍照！",Toast.LENGTH_LONG).show();
                          }
                          break;
                        case 1://打开相册
                          BitmapUtil.selectPicFromLocal(ShBaseActivity.this);
                          break;
                      }
                    }
                  });
              return dialog;
            }
          })
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .compose(applySchedulers_ImmeMain())
          .subscribe(new Action1<Dialog>() {
            @Override
            public void call(Dialog dialog) {
              dialog.show();
            }
          });
    }
    if (btn_ok != null) {
      RxView.clicks(btn_ok)
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .compose(applySchedulers_ImmeMain())
          .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
              // The action depends on the button's current text. Only "关闭" dismisses the popup,
              // and other labels do nothing here.
              switch (btn_ok.getText().toString()) {
                case "关闭":
                  dialog.dismiss();
                  break;
              }
            }
          });
    }
    if (mListView != null) {
      // Rows start empty and are filled by getUserTaskHistoryList.
      posEpRunHistoryCustomListAdapter = new CustomListAdapter<PosEpRunHistory>(getApplicationContext(), null, R.layout.item_postaskrundetailinfo) {
        @Override
        public void convert(ViewHolder viewHolder, PosEpRunHistory item) {
          // Run type 0 gets an orange dot and the "采点" prefix. Any other value gets blue and "回访".
          if (item.getRunType() == 0) {
            viewHolder.setImageResource(R.id.tv_task_type, R.drawable.dot_solid_orange);
            viewHolder.setText(R.id.tv_task_name, "采点" + item.getPosInfo().getName());
          } else {
            viewHolder.setImageResource(R.id.tv_task_type, R.drawable.dot_solid_blue);
            viewHolder.setText(R.id.tv_task_name, "回访" + item.getPosInfo().getName());
          }
          viewHolder.setVisibility(R.id.tv_completed_date, View.GONE);
          viewHolder.setText(R.id.tv_ID, item.getPosInfo().getPhone());
          viewHolder.setText(R.id.tv_position, item.getPosInfo().getAddress());
        }
      };
      mListView.setAdapter(posEpRunHistoryCustomListAdapter);
      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The tapped PosEpRunHistory is passed as the "data" extra, taken by position from the
          // adapter's current list.
          Intent intent = new Intent(getActivity(), ActivityReportTask.class);
          intent.putExtra("data", posEpRunHistoryCustomListAdapter.getmDatas().get(position));
          startActivity(intent);
        }
      });
      // When this chain runs, it writes the current date into tvTimePick and then turns it into
      // the picker's click stream. Calendar.MONTH is zero-based, hence the +1: month index 8 and
      // day 7 yield "-9-7" with no zero padding.
      Observable.just(Calendar.getInstance())
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .map(new Func1<Calendar, Calendar>() {
            @Override
            public Calendar call(Calendar calendar) {
              calendar.setTimeInMillis(System.currentTimeMillis());
              return calendar;
            }
          }).compose(bindUntilEvent(ActivityEvent.DESTROY))
          .flatMap(new Func1<Calendar, Observable<Void>>() {
            @Override
            public Observable<Void> call(Calendar calendar) {
              tvTimePick.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
              return RxView.clicks(tvTimePick);
            }
          }).compose(bindUntilEvent(ActivityEvent.DESTROY))
          .compose(applySchedulers_ImmeMain())
          .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
              // The picker always opens at today, not at the date last shown. A chosen date clears
              // the list before reloading it, so stale rows do not stay visible while the request
              // runs.
              new DatePickerDialog(ShBaseActivity.this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                  String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                  tvTimePick.setText(date);
                  posEpRunHistoryCustomListAdapter.setListAndRefresh(null);
                  // Precondition: the running activity is an ActivityBusinessAndMapMain, whose
                  // orgid field supplies the organisation id.
                  getUserTaskHistoryList(date, ((ActivityBusinessAndMapMain)ShBaseActivity.this).orgid);
                }
              }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                  .show();
            }
          });
      // The first load uses whatever date text tvTimePick holds at this point. The chain above
      // writes today's date there when it runs.
      getUserTaskHistoryList(tvTimePick.getText().toString(), ((ActivityBusinessAndMapMain)ShBaseActivity.this).orgid);
    }
    // The popup is shown only after all views are wired, whatever the tag or msg type.
    dialog.show();
  }

  /**
   * 获取历史任务信息
   *
   * @param id 详情id
   */
  private void getPosTaskHistoryInfoById(final String id) {
    // The call is bound to the activity lifecycle and runs on IO with results on the main thread.
    RetrofitHelper.getPosService().getPosTaskHistoryInfoById(id)
        .compose(bindToLifecycle())
        .compose(applySchedulers_IoMain())
        .subscribe(new Action1<Result<PosEpRunHistory>>() {
          @Override
          public void call(Result<PosEpRunHistory> posEpRunHistoryResult) {
            // A non-zero error code shows the server message and leaves the popup unchanged.
            if (posEpRunHistoryResult.getError() != 0) {
              ToastUtil.showToast(posEpRunHistoryResult.getMsg());
            } else {
              // The first report image URL is built by prefixing RENSAREL_HOST to its content
              // path. Without images the placeholder is shown again.
              if (posEpRunHistoryResult.getItems().getReprotImgs() != null && posEpRunHistoryResult.getItems().getReprotImgs().size() != 0) {
                Glide.with(getActivity())
                    .load(APIConstant.RENSAREL_HOST + posEpRunHistoryResult.getItems().getReprotImgs().get(0).getContent())
                    .into(imabt_addpicture);
              } else {
                Glide.with(getActivity())
                    .load(R.mipmap.shpic)
                    .into(imabt_addpicture);
              }
              // The single returned history entry is handed to the popup's list adapter.
              mAdapter.setListAndRefresh(posEpRunHistoryResult.getItems());
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            throwable.printStackTrace();
          }
        });
  }

  @Override
  public void onGetLocationSuccess(BDLocation location) {

  }

  @Override
  public void onGetLocationFail(String errorCode) {

  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // This is the crop result: the picture is decoded from imageUri, shown, and compressed to
      // filePath, and the delete label appears. A cancelled crop hides the delete label.
      case 0:
        if (resultCode == RESULT_OK) {
          if (imageUri != null) {
            bitmap = BitmapUtil.getBitmapFromURI(this, imageUri);
            // The background is cleared so the placeholder does not show behind the new picture.
            imabt_addpicture.setBackground(null);
            imabt_addpicture.setImageBitmap(bitmap);
            filePath = BitmapHelper.compressBitmap(getApplicationContext(), bitmap, 100);
            tvDeletepic.setVisibility(View.VISIBLE);
          }
        } else {
          tvDeletepic.setVisibility(View.GONE);
        }
        break;
      case 1:// 如果是调用相机拍照时
        if (resultCode == RESULT_OK) {
          // The camera wrote to imageUri and returns no data intent, so the crop is started from
          // the saved uri. The 0 passed here matches the case 0 branch above.
          BitmapUtil.startPhotoZoom(this, imageUri, 0);
        }
        break;
      case 2:// 如果是直接从相册获取
        if (resultCode == RESULT_OK) {
          try {
            // A gallery result carries the picked image in data.getData(). Any exception here is
            // only logged and no crop is started.
            imageUri = data.getData();
            BitmapUtil.startPhotoZoom(this, imageUri, 0);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
    }
  }

  /**
   * 获取指定日期的用户历史任务列表
   *
   * @param date  日期
   * @param orgId 超市id
   */
  private void getUserTaskHistoryList(String date, String orgId) {
    // Start and end of the range are the same date string, so exactly one day is queried. For
    // example, "Y-9-7" to "Y-9-7".
    HistoryTaskBean historyTaskBean = new HistoryTaskBean();
    HistoryTaskBean.PosEp2Datetime posEp2Datetime = historyTaskBean.new PosEp2Datetime(date, date);
    historyTaskBean.setDateSet(posEp2Datetime);
    historyTaskBean.setOrgId(orgId);
    RetrofitHelper.getPosService().getUserTaskHistoryList(historyTaskBean)
        .compose(bindToLifecycle())
        .compose(applySchedulers_IoMain())
        .map(new Func1<Result<ArrayList<PosEpRunHistory>>, ArrayList<PosEpRunHistory>>() {
          @Override
          public ArrayList<PosEpRunHistory> call(Result<ArrayList<PosEpRunHistory>> arrayListResult) {
            // Null items become an empty list, so the adapter always receives a non-null list. The
            // error field is not inspected here.
            return arrayListResult.getItems() != null ? arrayListResult.getItems() : new ArrayList<PosEpRunHistory>();
          }
        }).compose(bindToLifecycle())
        .compose(applySchedulers_IoMain())
        .subscribe(new Action1<ArrayList<PosEpRunHistory>>() {
          @Override
          public void call(ArrayList<PosEpRunHistory> posEpRunHistories) {
            // The adapter's rows are replaced with the day's entries and the list is redrawn.
            posEpRunHistoryCustomListAdapter.setListAndRefresh(posEpRunHistories);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            // Failures are only logged, so the list keeps whatever it showed before, which is
            // empty after a date change.
            throwable.printStackTrace();
          }
        });
  }
}
