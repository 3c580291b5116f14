/*
 * Declares a Retrofit call that posts a form-encoded id and image string to dp.php and parses the
 * reply as Img_Pojo.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("dp.php")
    Call<Img_Pojo> uploadImage(@Field("id") String uId, @Field("image") String img_data);

}
