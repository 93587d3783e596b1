/*
 * Serves category lists under /v1/categories for incremental client sync. Each endpoint turns a
 * missing lastUpdateTime into 0 and fetches from CategoryService. If the list is not empty, it
 * copies the first category's updateTime into the response envelope under lastUpdateTime through
 * ResponseBean, then clears that field on the element.
 */
package com.selratra.resource;

import com.selratra.consts.EnableOrDisable;
import com.selratra.entity.Category;
import com.selratra.http.ResponseBean;
import com.selratra.service.CategoryService;
import com.weibo.api.motan.util.CollectionUtil;

import java.util.List;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import org.springframework.beans.factory.annotation.Autowired;

@Singleton
@Path("/v1/categories")
public class CategoryResource {

    @Autowired
    private CategoryService categoryService;

    @GET
    public List<Category> getAllCategoryTree(@QueryParam("lastUpdateTime") Integer lastUpdateTime) { //客户端需要自己管理更新类的数据，通知过来的数据只会获取到有更新的数据
        // A missing query value becomes 0, so the service never receives null.
        if(null == lastUpdateTime) lastUpdateTime = 0;
        List<Category> categories = categoryService.listAllAsTree(lastUpdateTime);
        if(!CollectionUtil.isEmpty(categories)) {
            // Only the first element's updateTime is read and published; the other elements keep
            // their own values.
            ResponseBean.set("lastUpdateTime", categories.get(0).getUpdateTime());
            categories.get(0).setUpdateTime(null); //返回给客户端就不要重复了
        }
        return categories;
    }
    
    @GET
    @Path("/root")
    public List<Category> listRootCategory(@QueryParam("lastUpdateTime") Integer lastUpdateTime) { //客户端需要自己管理更新类的数据，通知过来的数据只会获取到有更新的数据
        if(null == lastUpdateTime) lastUpdateTime = 0;
        // Only categories marked ENABLE are requested at the root level.
        List<Category> categories = categoryService.listRootCategory(lastUpdateTime, EnableOrDisable.ENABLE);
        if(!CollectionUtil.isEmpty(categories)) {
            ResponseBean.set("lastUpdateTime", categories.get(0).getUpdateTime());
            categories.get(0).setUpdateTime(null); //返回给客户端就不要重复了
        }
        return categories;
    }

    @GET
    @Path("/{parent}")
    public List<Category> listChildCategoryAsTree(@QueryParam("lastUpdateTime") Integer lastUpdateTime, @PathParam("parent") String parent) { //客户端需要自己管理更新类的数据，通知过来的数据只会获取到有更新的数据
        if(null == lastUpdateTime) lastUpdateTime = 0;
        // The parent is passed to the service as the raw path string, with no parsing or checks
        // here.
        List<Category> categories = categoryService.listChildCategoryAsTree(lastUpdateTime, parent); if(!CollectionUtil.isEmpty(categories)) {
            ResponseBean.set("lastUpdateTime", categories.get(0).getUpdateTime());
            categories.get(0).setUpdateTime(null); //返回给客户端就不要重复了
        }
        return categories;
    }
}
