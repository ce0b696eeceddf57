// Stand-in for the Mars SDK's DAO base: a DAO names its URI and sends one request per doNet, real
// HTTP through the REST client; Resp (the first type argument) is the parsed answer.
package com.mars.smartbaseutils.net;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;

public abstract class MarsBaseDao<Resp, Req> {
    protected abstract String getResourceUri();

    protected abstract Resp doNet(Req req) throws DaoException;

    /** Sends the body as JSON by POST and returns the parsed answer. */
    public Resp post(Object body) throws DaoException {
        ClientResource resource = new ClientResource(getResourceUri());
        resource.addField(body);
        try {
            return resource.post(respClass());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** One doNet per subscription, on the subscribing thread. */
    public Observable<Resp> getObservable(final Req req) {
        return Observable.create(new Observable.OnSubscribe<Resp>() {
            @Override
            public void call(Subscriber<? super Resp> subscriber) {
                try {
                    subscriber.onNext(doNet(req));
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Class<Resp> respClass() {
        Type t = getClass().getGenericSuperclass();
        Class<?> c = getClass();
        while (!(t instanceof ParameterizedType) || ((ParameterizedType) t).getRawType() != MarsBaseDao.class) {
            c = c.getSuperclass();
            t = c.getGenericSuperclass();
        }
        return (Class<Resp>) ((ParameterizedType) t).getActualTypeArguments()[0];
    }
}
