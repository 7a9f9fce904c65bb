/*
 * Walks one engine, built over an in-memory database, through its main uses and prints each
 * result. It reads a parameter under two contexts, calls a function, reads a cascading parameter,
 * navigates a domain tree and prefetches parameters by region. Every call goes through the same
 * engine, so the last step can look in that engine's prepared-parameter cache for what the
 * prefetch put there.
 */
package io.oblevik.runtime.example;

import io.oblevik.runtime.TestDb;
import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.dao.parameter.ParameterJdbcDao;
import io.oblevik.runtime.model.DomainObject;
import io.oblevik.runtime.model.proxy.DomainObjectProxy;
import io.oblevik.runtime.prefetch.ParamInitializerImpl;
import io.oblevik.runtime.prefetch.ParametersByRegionsPrefetchStrategy;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

/**
 * The caller's part: one DataSource (H2 in memory, with the schema and example.sql), one engine.
 */
public class OblevikExample {

    public static void main(String[] args) {
        DataSource ds = TestDb.create("/example.sql");
        OblevikEngine engine = new OblevikEngine(ds);

        // The two contexts carry different segment and total values, so the two discount lines
        // below read the same parameter under each of them.
        OblevikContext gold = new OblevikContext().set("customer.segment", "GOLD").set("order.total", 120);
        OblevikContext basic = new OblevikContext().set("customer.segment", "BASIC").set("order.total", 80);
        System.out.println("discount GOLD:  " + engine.get("discount", gold).getHolder("percent").getBigDecimal());
        System.out.println("discount BASIC: " + engine.get("discount", basic).getHolder("percent").getBigDecimal());

        // The values after the context, a BigDecimal and a String, are handed to the function
        // named net as its arguments.
        System.out.println("net(200, 15):   " + engine.call("net", gold, new BigDecimal("200"), "15"));
        System.out.println("offer (cascade): " + engine.get("offer", gold).getHolder().getString());

        // The proxy wraps the root domain object of profile SHOP at path "/" together with the
        // engine, so attribute reads such as the one below can be evaluated against a context.
        DomainObject shop = new DomainObjectProxy(engine.getDomain("SHOP", "/"), engine, "SHOP", "/");
        DomainObject riga = shop.getDomain("STORE[riga]");
        System.out.println(riga.getName() + " discount: " + riga.getAttrDecimal("discount", basic));

        ParameterJdbcDao dao = new ParameterJdbcDao(ds);
        Map<String, List<String>> regions = Map.of("SHOP", List.of("PRICING"));
        new ParametersByRegionsPrefetchStrategy(new ParamInitializerImpl(engine), dao, regions).prefetch();
        // Only names whose prepared parameter is now in the engine's cache are printed, which
        // shows which of the region's parameters the prefetch loaded.
        System.out.println("prefetched: " + dao.getNamesByRegionsInProfiles(regions).stream()
                .filter(name -> engine.getPreparedParamCache().get(name) != null)
                .collect(Collectors.toList()));
    }
}
