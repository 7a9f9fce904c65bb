insert into region_version (id, profile_code, region_code, version_code, active) values (1, 'SHOP', 'PRICING', 'v1', true);
insert into parameter (id, name, input_levels, region_version_id) values (1, 'discount', 2, 1), (2, 'offer', 0, 1);
insert into parameter_level (id, parameter_id, order_no, name, type, matcher) values
    (1, 1, 0, 'customer.segment', 'string', 'in'),
    (2, 1, 1, 'order.total', 'number', null),
    (3, 1, 2, 'percent', 'number', null),
    (4, 2, 0, 'label', 'string', null);
insert into parameter_entry (id, parameter_id, level1, level2, level3) values
    (1, 1, 'GOLD, PLATINUM', '*', '15'),
    (2, 1, '*', '*', '5');
insert into parameter_entry (id, parameter_id, level1) values (3, 2, '$f label(''Sale'', customer.segment)');
insert into function_def (id, impl_id, name, type, args, arg_types, body) values
    (1, 1, 'net', 'groovy', 'ctx, price, percent', 'BIG_DECIMAL,BIG_DECIMAL', 'price * (100 - percent) / 100'),
    (2, 2, 'label', 'groovy', 'text, segment', null, 'text + '' for '' + segment');
insert into domain_object (id, profile_code, parent_id, type_code, code, name) values
    (1, 'SHOP', null, 'ROOT', 'shop', 'Shop'),
    (2, 'SHOP', 1, 'STORE', 'riga', 'Riga store');
insert into domain_attribute (id, domain_object_id, code, value_kind, raw_value, type) values
    (1, 2, 'discount', 'PARAMETER', 'discount', 'number');
