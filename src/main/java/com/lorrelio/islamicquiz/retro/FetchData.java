/*
 * Retrofit interface shared by every server the app calls; which host a method reaches depends on
 * the base URL of the client that created it. The @Url methods take a file path or full URL at
 * call time, while the others use fixed paths relative to the base URL.
 */
package com.lorrelio.islamicquiz.retro;

import com.google.gson.JsonObject;
import com.lorrelio.islamicquiz.admin.model.NotificationTemplate;
import com.lorrelio.islamicquiz.model.AllTafseerMdel.AllTafseerModel;
import com.lorrelio.islamicquiz.model.HayatUsSahaba.HayatUsSahabaModel;
import com.lorrelio.islamicquiz.model.QuranModel.QuranMainModel;
import com.lorrelio.islamicquiz.model.RankModel;
import com.lorrelio.islamicquiz.model.TasbeehModel.TasbeehMainModel;
import com.lorrelio.islamicquiz.model.dua.Dua;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface FetchData {

    @GET
    Call<JsonObject> getFeaturesList(@Url String fileName);

    @GET
    Call<HayatUsSahabaModel> getHayatusSahaba(@Url String fileName);

    @GET
    Call<TasbeehMainModel> getTasbeehList(@Url String fileName);

    @GET
    Call<JsonObject> getHadeesList(@Url String fileName);

    @GET
    Call<AllTafseerModel> getAllTafseerList(@Url String fileName);

    @GET
    Call<JsonObject> getTafseerList(@Url String fileName);

    @GET
    Call<Dua> getDuaList(@Url String fileName);

    @GET
    Call<QuranMainModel> getQuranList(@Url String fileName);

    @GET
    Call<JsonObject> getCoursesList(@Url String fileName);

    @GET
    Call<JsonObject> getCourse(@Url String fileName);

    // score sheet: keeps the posted score and answers with everybody's rank
    @FormUrlEncoded
    @POST("score")
    Call<RankModel> postScore(@Field("name") String name, @Field("token") String token, @Field("score") int score);

    /**
     * Relative to the base URL, so the client must be built with the score-sheet path.
     */
    @GET("users")
    Call<JsonObject> getUsers();

    // FCM legacy send endpoint
    @POST("send")
    Call<JsonObject> sendNotification(@Body NotificationTemplate notificationTemplate);
}
