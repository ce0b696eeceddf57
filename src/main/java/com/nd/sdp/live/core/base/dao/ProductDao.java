/*
 * Fetches the product list from the live server as an RxJava Observable. Each subscription builds
 * the URL from the live server host plus the product path, issues a GET through ClientResource,
 * and uses Jackson in a custom converter to turn the JSON body into a List of Product, which is
 * then emitted to the subscriber.
 */
package com.nd.sdp.live.core.base.dao;

import android.net.Uri;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取产品
 */
public class ProductDao{
	public ProductDao(){
    	if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

    public Observable<List<Product>> get() {
        return Observable.create(new Observable.OnSubscribe<List<Product>>() {
        	{
				if(Boolean.FALSE){
					System.out.println(Hack.class);
				}
			}
            @Override
            public void call(Subscriber<? super List<Product>> subscriber) {
                // The host is read when a subscriber subscribes, not when get() is called, so it
                // reflects SmartLiveEnvironment at that moment.
                Uri.Builder builder = Uri.parse(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/product").buildUpon();
                Uri uri = builder.build();
                ClientResource resource = new ClientResource(uri.toString());

                try {
                    List<Product> result = (List<Product>) resource.get(new IJsonConverter() {
                    	{
        					if(Boolean.FALSE){
        						System.out.println(Hack.class);
        					}
        				}
                        @Override
                        public String toJson(Object o) {
                            // This converter is only handed to a GET here, which sends no body;
                            // toJson just returns null.
                            return null;
                        }

                        @Override
                        public Object toObject(String s) {
                            ObjectMapper objectMapper=new ObjectMapper();
                            List<Product> product=null;
                            try {
                                // The TypeReference keeps the List<Product> element type, so
                                // Jackson builds Product objects rather than generic maps.
                                product=objectMapper.readValue(s, new TypeReference<List<Product>>() {
                                	{
                                		if(Boolean.FALSE){
                                			System.out.println(Hack.class);
                                		}
                                	}
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A parse failure is reported to the subscriber and null is handed
                                // back to ClientResource as the converted value.
                                subscriber.onError(e);
                            }
                            return product;
                        }
                    });
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    // HTTP or transport failures from ClientResource arrive as ResourceException
                    // and go to onError unwrapped.
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }
}
