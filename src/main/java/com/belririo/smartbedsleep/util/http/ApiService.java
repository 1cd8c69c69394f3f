/*
 * A Retrofit interface with one POST to the relative path smartbed/api, sending an AutoCodeInput
 * body and returning an RxJava Observable of BaseOutput.
 */
package com.belririo.smartbedsleep.util.http;

import com.belririo.smartbedsleep.entity.AutoCodeInput;
import com.belririo.smartbedsleep.entity.BaseOutput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {

    //    获取短信验证码
    @POST("smartbed/api")
    Observable<BaseOutput> requestAuthCode(@Body AutoCodeInput input);

}
