insert into domain_object (id, profile_code, parent_id, type_code, code, name) values
    (1, 'P', null, 'ROOT', 'root', 'Root'),
    (2, 'P', 1, 'REGION', 'north', 'North'),
    (3, 'P', 2, 'OFFICE', 'o1', 'Office 1'),
    (4, 'P', 2, 'OFFICE', 'o2', 'Office 2');
insert into domain_attribute (id, domain_object_id, code, value_kind, raw_value, type) values
    (1, 1, 'currency', 'LITERAL', 'EUR', 'string'),
    (2, 2, 'size', 'LITERAL', '7', 'integer'),
    (3, 3, 'rate', 'PARAMETER', 'rate', 'number'),
    (4, 3, 'greet', 'FUNCTION', 'hello', 'string'),
    (5, 4, 'currency', 'LITERAL', 'PLN', 'string');
insert into parameter (id, name, input_levels) values (1, 'rate', 1);
insert into parameter_level (id, parameter_id, order_no, name, type) values (1, 1, 0, 'age', 'integer'), (2, 1, 1, 'rate', 'number');
insert into parameter_entry (id, parameter_id, level1, level2) values (1, 1, '30', '1.5'), (2, 1, '40', '2.5');
insert into function_def (id, impl_id, name, type, args, body) values (1, 1, 'hello', 'groovy', 'ctx, name', '"hi " + name');
