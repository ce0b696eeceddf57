/*
 * Generic REST access layer: subclasses supply the resource URI and fix T, and each verb method
 * returns an Observable that, per subscription, makes one ClientResource call, emits the result
 * once and completes. The class of T, needed to decode responses, is found by reflection on the
 * subclass's generic superclass. Failures are logged by processError and delivered to onError as
 * DaoException.
 */
package com.nd.sdp.live.core.base.dao;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;

public abstract class RxDao<T> extends RestDao<T>{
    public RxDao(){
    	if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

    /**
     * Called again for every request and by processError and getUri, so the URI is looked up each
     * time rather than cached.
     */
    @Override
    protected abstract String getResourceUri();

    @SuppressWarnings("unchecked")
    protected Class<T> getTargetClass() {
        Class<?> clazz = this.getClass();
        Type superclass = clazz.getGenericSuperclass();
        while(superclass instanceof Class<?>){
            clazz = clazz.getSuperclass();
            superclass = clazz.getGenericSuperclass();
            if(clazz == Object.class){
                break;
            }
        }
        Class<T> t = (Class<T>) (((ParameterizedType) superclass)
                .getActualTypeArguments()[0]);
        // The reflection runs on every request; this logs the class it found.
        AppDebugUtils.logd(getClass().getSimpleName(), "t=" + t);
        return t;
    }

    /**
     * Get,Put,Patch,Post,Delete
     */
    public Observable<T> get(final @NonNull ArrayMap<String, String> query){
        return Observable.create(new Observable.OnSubscribe<T>() {
        	{
				if(Boolean.FALSE){
					System.out.println(Hack.class);
				}
			}
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Each key and value of query is appended as a parameter, so ".../items" with
                // {"page": "2"} becomes ".../items?page=2".
                Uri.Builder builder = Uri.parse(getResourceUri()).buildUpon();
                if (builder != null && query != null) {
                    for (String key : query.keySet()) {
                        builder.appendQueryParameter(key, query.get(key));
                    }
                    Uri uri = builder.build();
                    ClientResource resource = new ClientResource(uri.toString());
                    try {
                        T result = resource.get(getTargetClass());
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } catch (ResourceException e) {
                        subscriber.onError(processError(e));
                    }

                }else{
                    // A null query fails at once with a bare Exception and no request is made.
                    subscriber.onError(new Exception());
                }
            }
        });
    }

    public Observable<T> post() {
        return Observable.create(new Observable.OnSubscribe<T>() {
        	{
				if(Boolean.FALSE){
					System.out.println(Hack.class);
				}
			}
            @Override
            public void call(Subscriber<? super T> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    // post sends no body; only the response is decoded as T.
                    T result = resource.post(getTargetClass());
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
            }
        });
    }

    public Observable<T> patch(final Object param) {
        return Observable.create(new Observable.OnSubscribe<T>() {
        	{
				if(Boolean.FALSE){
					System.out.println(Hack.class);
				}
			}
            @Override
            public void call(Subscriber<? super T> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    // param is the request body here; put below does the same with PUT.
                    T result = resource.patch(param, getTargetClass());
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
            }
        });
    }

    public Observable<T> put(final Object param) {
        return Observable.create(new Observable.OnSubscribe<T>() {
        	{
				if(Boolean.FALSE){
					System.out.println(Hack.class);
				}
			}
            @Override
            public void call(Subscriber<? super T> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    T result = resource.put(param, getTargetClass());
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
            }
        });
    }

    public Observable<Void> delete() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
        	{
				if(Boolean.FALSE){
					System.out.println(Hack.class);
				}
			}
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    // The response is read as T but discarded; subscribers get a single null item
                    // and then completion.
                    resource.delete(getTargetClass());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
            }
        });
    }

    /**
     * Logs the URI, prints the cause's stack trace when there is one and otherwise the exception's
     * own, and wraps the original ResourceException in a DaoException for onError.
     */
    private DaoException processError(ResourceException e) {
        Log.w(getClass().getSimpleName(), getResourceUri());
        if (e.getCause() != null) {
            e.getCause().printStackTrace();
        } else {
            e.printStackTrace();
        }
        return new DaoException(e);
    }

    /**
     * Public read of the protected getResourceUri.
     */
    public String getUri() {
        return getResourceUri();
    }
}
