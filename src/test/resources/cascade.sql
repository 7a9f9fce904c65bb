insert into parameter (id, name, input_levels) values (1, 'other', 0);
insert into parameter_level (id, parameter_id, order_no, name, type) values (1, 1, 0, 'col', 'string');
insert into parameter_entry (id, parameter_id, level1) values (1, 1, '12');
insert into parameter (id, name, input_levels) values (2, 'multi', 0);
insert into parameter_level (id, parameter_id, order_no, name, type) values (2, 2, 0, 'v', 'string');
insert into parameter_entry (id, parameter_id, level1) values (2, 2, 'a'), (3, 2, 'b');
insert into parameter (id, name, input_levels, nullable) values (3, 'empty', 1, true);
insert into parameter_level (id, parameter_id, order_no, name, type) values (3, 3, 0, 'k', 'string'), (4, 3, 1, 'v', 'string');
insert into parameter (id, name, input_levels) values (4, 'main', 0);
insert into parameter_level (id, parameter_id, order_no, name, type) values (5, 4, 0, 'p', 'number'), (6, 4, 1, 'f', 'integer');
insert into parameter_entry (id, parameter_id, level1, level2) values (4, 4, '$p other col', '$f fn(''x'', age) out');
insert into function_def (id, impl_id, name, type, args, body) values
    (1, 1, 'fn', 'groovy', 'a, b', '[out: a.length() + b]'),
    (2, 2, 'list', 'groovy', '', '[1, 2]'),
    (3, 3, 'echo', 'groovy', 'a', 'a'),
    (4, 4, 'pair', 'groovy', 'a, b', 'a + ''|'' + b');
