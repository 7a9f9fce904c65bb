insert into region_version (id, profile_code, region_code, version_code, active) values
    (1, 'P', 'R1', 'v1', true),
    (2, 'P', 'R2', 'v1', true),
    (3, 'Q', 'R1', 'v1', true),
    (4, 'P', 'R1', 'v0', false);
insert into parameter (id, name, input_levels, region_version_id) values
    (1, 'a', 1, 1), (2, 'b', 1, 2), (3, 'c', 1, 3), (4, 'd', 1, 1);
insert into parameter_level (id, parameter_id, order_no, name, type) values
    (1, 1, 0, 'k', 'string'), (2, 1, 1, 'v', 'string'), (3, 2, 0, 'k', 'string'), (4, 2, 1, 'v', 'string'),
    (5, 3, 0, 'k', 'string'), (6, 3, 1, 'v', 'string'), (7, 4, 0, 'k', 'string'), (8, 4, 1, 'v', 'string');
insert into parameter_entry (id, parameter_id, level1, level2) values
    (1, 1, '*', '1'), (2, 2, '*', '2'), (3, 3, '*', '3'), (4, 4, 'x', '4');
insert into function_def (id, impl_id, name, type, args, body) values
    (1, 11, 'f0', 'groovy', null, '1'),
    (2, 12, 'f1', 'groovy', 'ctx', 'ctx != null'),
    (3, 13, 'f2', 'groovy', 'a, ctx, b', 'a == null && b == null');
