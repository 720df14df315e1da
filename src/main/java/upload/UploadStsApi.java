package upload;

import com.calvobex.base.cloud.entity.FetchStsEntity;
import com.calvobex.base.http.BaseResponse;
import com.calvobex.base.storage.UploadStsEntity;

import io.reactivex.Flowable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Temporary upload credentials (STS).
 */
public interface UploadStsApi {

    /** Credentials and target bucket for an upload of this type; cloudName names the cloud. */
    @FormUrlEncoded
    @POST("/w/AND/cloud/sts")
    Flowable<BaseResponse<FetchStsEntity>> getCloudSts(@Field("type") int type);

    /** Credentials the Aliyun OSS client asks for while it uploads. */
    @POST("/w/AND/oss/sts")
    Call<BaseResponse<UploadStsEntity>> getUploadSts();
}
