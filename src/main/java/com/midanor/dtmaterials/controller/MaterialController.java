/*
 * Fetches, uploads, deletes, renames and recategorizes the user's materials through
 * DataRepository.sRemoteBusinessDataRepository, and routes each asynchronous result back to
 * whichever screen created the controller. Every callback checks mBaseActivity's concrete type, so
 * one controller serves the list, detail, category and upload screens, and a result is silently
 * dropped when the owning screen is of another type. The calls that send a token read it from
 * SharedPreferences under "access_token" on every call. When no token is stored, the empty default
 * is still sent; deleteMaterial is the only method that first checks Tools.isLogin.
 */
package com.midanor.dtmaterials.controller;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.MaterialCategoryInfo;
import com.midanor.dtdataengine.bean.MaterialContentInfo;
import com.midanor.dtdataengine.bean.MaterialListInfo;
import com.midanor.dtdataengine.body.MaterialListBody;
import com.midanor.dtdataengine.body.RecategoryMaterialBody;
import com.midanor.dtdataengine.body.RenameMaterialBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtmaterials.activity.MaterialCategoryActivity;
import com.midanor.dtmaterials.activity.MaterialDetailActivity;
import com.midanor.dtmaterials.activity.MaterialsActivity;
import com.midanor.dtmaterials.activity.UploadIdCodeMaterialActivity;
import com.midanor.dtmaterials.activity.UploadMaterialActivity;
import com.midanor.dtmaterials.bean.UploadMaterialInfo;
import com.midanor.dtmaterials.view.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MaterialController extends BaseController {

    public MaterialController(BaseActivity ac) {
        super(ac);
    }

    /**
     * Requests the storage or content-size summary for the list screen. Only MaterialsActivity
     * consumes it, and a failure switches that screen to its size error view rather than leaving
     * stale numbers.
     */
    public void getMaterialContentSize() {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        IRequestCallback<MaterialContentInfo> callback = new IRequestCallback<MaterialContentInfo>() {
            @Override
            public void onFetchSuccess(MaterialContentInfo data) {
                if (mBaseActivity instanceof MaterialsActivity) {
                    MaterialsActivity activity = ((MaterialsActivity) mBaseActivity);
                    activity.setMaterialContentSize(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                if (mBaseActivity instanceof MaterialsActivity) {
                    MaterialsActivity activity = ((MaterialsActivity) mBaseActivity);
                    activity.showErrorSizeView();
                }
            }
        };

        DataRepository.sRemoteBusinessDataRepository.getMaterialContentSize(accessToken, callback);
    }

    /**
     * Loads one page of materials for a fresh display, replacing the list through setMaterialData.
     * The dialog flag lets callers such as pull-to-refresh skip the blocking progress dialog.
     */
    public void getMaterialList(int orderType, int pageNo, int pageSize, boolean dialog) {
        if (dialog)
            showDialog();
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        MaterialListBody body = new MaterialListBody();
        body.setOrderType(orderType);
        body.setPageNo(pageNo);
        body.setPageSize(pageSize);
        IRequestCallback<MaterialListInfo> callback = new IRequestCallback<MaterialListInfo>() {
            @Override
            public void onFetchSuccess(MaterialListInfo data) {
                // The dialog is dismissed in both branches, because showDialog may have run;
                // dismissing when dialog was false is assumed harmless.
                dismissDialog();
                if (mBaseActivity instanceof MaterialsActivity) {
                    MaterialsActivity activity = ((MaterialsActivity) mBaseActivity);
                    activity.setMaterialData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                if (mBaseActivity instanceof MaterialsActivity) {
                    MaterialsActivity activity = ((MaterialsActivity) mBaseActivity);
                    // On failure the screen shows its empty state, so a first-page error looks
                    // like "no materials" to the user.
                    activity.showEmpty();
                }
            }
        };
        DataRepository.sRemoteBusinessDataRepository.getElectronicMaterialList(accessToken, body, callback);
    }

    /**
     * Sends the same list request as getMaterialList but hands the page to setMoreMaterialData for
     * appending, for load-more paging. It shows no dialog, and a failure is ignored, leaving the
     * existing list and any load-more indicator to the activity.
     */
    public void getMoreMaterialList(int orderType, int pageNo, int pageSize) {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        MaterialListBody body = new MaterialListBody();
        body.setOrderType(orderType);
        body.setPageNo(pageNo);
        body.setPageSize(pageSize);
        IRequestCallback<MaterialListInfo> callback = new IRequestCallback<MaterialListInfo>() {
            @Override
            public void onFetchSuccess(MaterialListInfo data) {
                if (mBaseActivity instanceof MaterialsActivity) {
                    MaterialsActivity activity = ((MaterialsActivity) mBaseActivity);
                    activity.setMoreMaterialData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        };
        DataRepository.sRemoteBusinessDataRepository.getElectronicMaterialList(accessToken, body, callback);
    }

    public void uploadMaterial(ArrayList<File> files) {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        //创建RequestBody,用于封装构建RequestBody
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (File file : files) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("image", file.getName(), imageBody);
        }
        // The FORM type makes OkHttp send multipart/form-data instead of its default
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        IRequestCallback<CommonInfo> callback = new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                // Only UploadMaterialActivity gets RESULT_OK and is closed, so the screen that
                // launched it can reload. The toast below is shown for any screen type.
                if (mBaseActivity instanceof UploadMaterialActivity) {
                    mBaseActivity.setResult(Activity.RESULT_OK);
                    mBaseActivity.dismissDialog();
                    mBaseActivity.finish();
                }
                showToast();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // On failure the dialog is dismissed for any screen type before the error detail
                // is handed to the upload screen's failure dialog.
                mBaseActivity.dismissDialog();
                if (mBaseActivity instanceof UploadMaterialActivity) {
                    ((UploadMaterialActivity) mBaseActivity).showFailDialog(errorMessage.getErrorDetail());
                }
            }
        };
        DataRepository.sRemoteBusinessDataRepository.uploadMaterial(accessToken, multipartBody, callback);
    }

    /**
     * Uploads images together with their chosen category. For each entry an "image" part is
     * followed by its "categoryId" part, so two infos produce image, categoryId, image,
     * categoryId, keeping each id next to its file. The id is turned into form text by string
     * concatenation.
     */
    public void uploadMaterial2(List<UploadMaterialInfo> infos) {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        //创建RequestBody,用于封装构建RequestBody
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (UploadMaterialInfo mi : infos) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), mi.getFile());
            builder.addFormDataPart("image", mi.getFile().getName(), imageBody);
            builder.addFormDataPart("categoryId", mi.getCategoryId() + "");
            Log.e("category", mi.getFile().getName() + ":" + mi.getCategoryId());
        }
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        IRequestCallback<CommonInfo> callback = new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                //上传成功加积分统计
                addPointApp("uploadMaterial");
                // Two upload screens share this method, and both are handled the same way: set
                // RESULT_OK, close the dialog, finish. A screen of another type is left open but
                // still gets the success toast.
                if (mBaseActivity instanceof UploadIdCodeMaterialActivity) {
                    mBaseActivity.setResult(Activity.RESULT_OK);
                    mBaseActivity.dismissDialog();
                    mBaseActivity.finish();
                }
                if (mBaseActivity instanceof UploadMaterialActivity) {
                    mBaseActivity.setResult(Activity.RESULT_OK);
                    mBaseActivity.dismissDialog();
                    mBaseActivity.finish();
                }

                showToast();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                mBaseActivity.dismissDialog();
                // The failure text comes from ErrorMessage.getErrorDetail and is shown in the
                // matching screen's failure dialog.
                if (mBaseActivity instanceof UploadIdCodeMaterialActivity) {
                    ((UploadIdCodeMaterialActivity) mBaseActivity).showFailDialog(errorMessage.getErrorDetail());
                }
                if (mBaseActivity instanceof UploadMaterialActivity) {
                    ((UploadMaterialActivity) mBaseActivity).showFailDialog(errorMessage.getErrorDetail());
                }
            }
        };
        DataRepository.sRemoteBusinessDataRepository.uploadMaterial(accessToken, multipartBody, callback);
    }

    /**
     * Uses CustomToast with the activity as context. Callers invoke it right after finish(), so
     * the toast appears as the screen closes.
     */
    private void showToast() {
        CustomToast.makeText(mBaseActivity, "上传成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes the materials named by materialIds, passed through unchanged in whatever format the
     * caller builds. It returns without any request or message when the user is not logged in.
     */
    public void deleteMaterial(String materialIds) {
        if (!Tools.isLogin()) return;
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        IRequestCallback<CommonInfo> callback = new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                Tools.showToast("删除成功");
                // After a delete, the list screen reloads to drop the removed items, while the
                // detail screen closes because its material no longer exists.
                if (mBaseActivity instanceof MaterialsActivity) {
                    ((MaterialsActivity) mBaseActivity).refresh();
                }
                if (mBaseActivity instanceof MaterialDetailActivity) {
                    mBaseActivity.finish();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        };
        DataRepository.sRemoteBusinessDataRepository.deleteMaterial(materialIds, accessToken, callback);
    }


    /**
     * Fetches the category list, with no access token. The same data initializes the detail
     * screen's category names or fills the category picker screen; failures are toasted on any
     * screen.
     */
    public void getMaterialCategories() {
        IRequestCallback<MaterialCategoryInfo> callback = new IRequestCallback<MaterialCategoryInfo>() {
            @Override
            public void onFetchSuccess(MaterialCategoryInfo data) {
                if (mBaseActivity instanceof MaterialDetailActivity) {
                    ((MaterialDetailActivity) mBaseActivity).initCategoryNames(data);
                }
                if (mBaseActivity instanceof MaterialCategoryActivity) {
                    ((MaterialCategoryActivity) mBaseActivity).initData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        };
        DataRepository.sRemoteBusinessDataRepository.getMaterialCategory(callback);
    }

    /**
     * Renames one material, with no access token. The callback captures name, so the detail screen
     * receives the requested name and can update its title without fetching again.
     */
    public void changeName(int id, String name) {
        RenameMaterialBody body = new RenameMaterialBody();
        body.setId(id);
        body.setName(name);
        IRequestCallback<CommonInfo> callback = new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                Tools.showToast("修改成功");
                if (mBaseActivity instanceof MaterialDetailActivity) {
                    ((MaterialDetailActivity) mBaseActivity).dismissChangeNameDialog(name);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        };

        DataRepository.sRemoteBusinessDataRepository.renameMaterial(body, callback);
    }

    /**
     * Moves a material to another category and only shows a toast on either outcome. No screen is
     * told to refresh, so any displayed category stays as it was until it is reloaded.
     */
    public void changeCategory(int id, int category) {
        RecategoryMaterialBody body = new RecategoryMaterialBody();
        body.setCategoryId(category);
        body.setId(id);

        IRequestCallback<CommonInfo> callback = new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                Tools.showToast("修改成功");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        };

        DataRepository.sRemoteBusinessDataRepository.recategoryMaterial(body, callback);
    }
}
